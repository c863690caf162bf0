/*
 * Draws a scrollable list of text rows on a MIDP Graphics, with a focus highlight, optional square
 * bullets, a vertical scrollbar once items outnumber the rows that fit, and sideways sliding of
 * rows too wide for the list. Callers set the height with SetDimension, then load items with
 * UpdateList, which runs prepareArabicItems, updateScrollbar and resetHScroll in that order
 * because each feeds the next. paint then reads the resulting pageSize, shapedItems and scrollbar
 * values. Up and down game actions go through traverse, which moves topIndex and the thumb
 * position and restarts sideways scrolling. The inner TextHScroller runs on its own thread and
 * advances a shared counter that paint multiplies by scrollStep.
 */
package SelroZo;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Repaint requests go through the inherited m_ContainerForm when it is set, raising the inherited
 * m_bIsNeedtorepaint flag first, and otherwise through the component's own repaint.
 */
public class MobmeList extends CustomComponent implements CommandListener
{

	/**
	 * Its width becomes both the preferred content width and the width field used for overflow
	 * checks.
	 */
	public Displayable		parentDisplay	= null;
	public boolean			isArabic		= false;
	public Font				font;
	/**
	 * In right-to-left mode paint draws shapedItems instead, but still checks these strings for
	 * emptiness when placing bullets.
	 */
	public String[]			items;

	/**
	 * Set by resetHScroll when any visible item is wider than the text area; only then is a
	 * scroller thread started.
	 */
	public boolean			textOverflow	= false;
	/**
	 * Display width captured in the constructor; resetHScroll measures overflow against it, while
	 * paint uses the width it is passed.
	 */
	public int				width			= 0;
	/**
	 * Right-to-left copies of items built by prepareArabicItems, indexed the same way as items.
	 */
	public String[]			shapedItems		= null;

	/**
	 * Replaced by a fresh instance on every resetHScroll, so paint always reads the counter of the
	 * latest scroller.
	 */
	public TextHScroller	hScroller;
	/**
	 * While this is zero updateScrollbar does nothing and pageSize stays zero, so paint draws only
	 * the frame.
	 */
	public int				contentHeight;

	/**
	 * Row number within the visible window, not an item index: paint highlights row focusIndex
	 * only when 0 <= focusIndex < rows, so a negative value shows no highlight.
	 */
	public int				focusIndex		= 0;
	public int				visibleCount	= 0;
	/**
	 * Index of the item drawn in the first row; traverse keeps it between 0 and items.length -
	 * visibleCount.
	 */
	public int				topIndex		= 0;
	public int				bgColor			= 0xFFFFFF;
	public int				highlightColor	= 0xFFFFFF;
	public boolean			drawBullets		= false;
	public boolean			showScrollBar	= false;

	public String			longestItem		= "";
	public int				longestWidth	= 0;
	/**
	 * Pixels the text moves per scroller counter step; with counter 4 the text shifts 20 pixels.
	 */
	public int				scrollStep		= 5;

	/**
	 * Rows that fit in contentHeight at font height plus 3 per row; paint draws the smaller of
	 * this and visibleCount.
	 */
	public int				pageSize		= 0;
	/**
	 * Thumb position in scroll steps, from 0 to items.length - visibleCount; drawScrollbar
	 * multiplies it by thumbStep.
	 */
	public int				scrollPos		= 0;
	public int				thumbHeight		= 0;
	public int				scrollOffset	= 0;

	public int				leftMargin		= 5;
	public int				bulletSize		= 3;
	public int				scrollBarWidth	= 10;

	/**
	 * Thumb travel per scroll step in thousandths of a pixel, so integer math keeps sub-pixel
	 * precision.
	 */
	public int				thumbStep		= 0;

	/**
	 * Nothing is measured here: pageSize stays zero and shapedItems null until UpdateList runs.
	 */
	public MobmeList( String strID, Displayable mobMeForm, Display mobMeDisplay, Font listFont, boolean isArabic, String[] strItems, int visibleItems )
	{

		parentDisplay = mobMeForm;
		this.isArabic = isArabic;
		font = listFont;

		items = strItems;
		visibleCount = visibleItems;
		width = parentDisplay.getWidth();
		hScroller = new TextHScroller();
	}

	public void SetDimension( int width1, int height1 )
	{

		contentHeight = height1;
	}

	public int getMinContentWidth()
	{

		return parentDisplay.getWidth();
	}

	public int getMinContentHeight()
	{

		return contentHeight;
	}

	public int getPrefContentWidth( int height )
	{

		return parentDisplay.getWidth();
	}

	public int getPrefContentHeight( int width )
	{

		return contentHeight;
	}

	public void paint( Graphics g, int width1, int height1 )
	{

		try
		{
			// rows is the smaller of pageSize and visibleCount; pageSize 10 with visibleCount 6
			// gives 6.
			int rows = 0;
			if( pageSize > visibleCount )
				rows = visibleCount;
			else
				rows = pageSize;
			Font oldFont = g.getFont();

			int oldColor = g.getColor();

			g.setColor( bgColor );
			g.fillRect( 0, 0, width1 - 3, height1 - 2 );
			g.setColor( 0 );
			g.drawRect( 0, 0, width1 - 3, height1 - 2 );
			if( !isArabic )
			{
				// The loop quits at once when bullets are off. Each square is centred in its row
				// at i*h + h/2 with h the font height plus 3; for font height 13, row 2's bullet
				// top is at 40.
				for( int i = 0; i < rows; i++ )
				{
					if( drawBullets )
					{
						g.fillRect( leftMargin, ( i * ( font.getHeight() + 3 ) ) + ( font.getHeight() + 3 ) / 2 - 1 + 1, bulletSize, bulletSize );
						g.drawRect( leftMargin, ( i * ( font.getHeight() + 3 ) ) + ( font.getHeight() + 3 ) / 2 - 1 + 1, bulletSize, bulletSize );
					}
					else
					{
						break;
					}
				}
				// Draw ScrollBar
				if( showScrollBar )
					drawScrollbar( g, width1, height1 );
				// The highlight is drawn after the scrollbar and before the text so the text lands
				// on top of it.
				for( int i = 0; i < rows; i++ )
				{
					if( i == focusIndex )
					{
						int h = font.getHeight() + 3;
						g.setColor( highlightColor );
						g.fillRect( 1, i * h + 1, width1 - 4, h + 1 );
						g.setColor( 0 );
						break;
					}
				}
				for( int i = 0; i < rows; i++ )
				{
					int rightMargin = leftMargin + 3;
					int leftPosition = leftMargin;
					if( showScrollBar )
						rightMargin += scrollBarWidth;
					if( drawBullets )
					{
						leftPosition += bulletSize + leftMargin;
					}
					// The clip spans from the bullet column to the right margin (leftMargin + 3,
					// plus scrollBarWidth when shown); with bullets leftPosition is 5 + 3 + 5 =
					// 13, and counter 2 draws the text at x 3, cut off at 13.
					g.setClip( leftPosition, ( i ) * ( font.getHeight() + 3 ) + 2, width1 - leftPosition - rightMargin, font.getHeight() + 3 + 2 );

					g.setFont( font );
					// Each row needs items[topIndex + i] to exist; an out-of-range index throws
					// and the outer catch abandons the rest of the paint.
					g.drawString( items[topIndex + i], leftPosition - scrollStep * hScroller.m_HScrollCounter, i * ( font.getHeight() + 3 ) + 2, Graphics.TOP | Graphics.LEFT );

				}
			}
			else
			{ //isArabic == true
				// gapTop grows by one row height for each empty item met before the bullet loop
				// stops; bullets after a blank row are raised by the gap so far, and every text
				// row is later raised by the final total.
				int gapTop = 0;
				int rightMargin = leftMargin + 3;
				int leftPosition = leftMargin;
				for( int i = 0; i < rows; i++ )
				{
					if( items[topIndex + i].length() > 0 )
					{
						// Without bullets the loop ends at the first non-empty item, so gapTop
						// then counts only leading empty items.
						if( drawBullets == false )
						{
							break;
						}
						g.fillRect( width1 - rightMargin - bulletSize, ( i * ( font.getHeight() + 3 ) ) + ( font.getHeight() + 3 ) / 2 - gapTop, bulletSize, bulletSize );
						g.drawRect( width1 - rightMargin - bulletSize, ( i * ( font.getHeight() + 3 ) ) + ( font.getHeight() + 3 ) / 2 - gapTop, bulletSize, bulletSize );
					}
					else
						gapTop += font.getHeight() + 3;
				}
				// Draw ScrollBar
				if( showScrollBar )
					drawScrollbar( g, width1, height1 );
				// In this mode the scrollbar takes room on the left and bullets on the right,
				// mirroring the left-to-right layout.
				if( showScrollBar )
					leftPosition += scrollBarWidth;
				if( drawBullets )
					rightMargin += bulletSize + leftMargin;
				for( int i = 0; i < rows; i++ )
				{
					if( i == focusIndex )
					{
						int h = font.getHeight() + 3;
						g.setColor( highlightColor );
						g.fillRect( 1, i * h + 1, width1 - 4, h + 1 );
						g.setColor( 0 );
						break;
					}
				}
				for( int i = 0; i < rows; i++ )
				{
					try
					{
						// Each row has its own try, so a row that throws is skipped and later rows
						// still draw.
						g.setClip( leftPosition, i * ( font.getHeight() + 3 ) + 2 - gapTop, width1 - rightMargin - leftPosition, font.getHeight() + 3 + 2 );
						g.setFont( font );
						// Text is anchored by its right edge at width1 - rightMargin and moves
						// right by scrollStep per counter step, the opposite way to left-to-right
						// mode.
						if( shapedItems[topIndex + i].endsWith( "(" ) || shapedItems[topIndex + i].endsWith( ")" ) )
						{
							// The last character is dropped and a "(" is placed with its right
							// edge at the anchor minus the full width plus one "(" width, which
							// for a last character as wide as "(" is the left edge of the
							// shortened text.
							g.drawSubstring( shapedItems[topIndex + i], 0, shapedItems[topIndex + i].length() - 1, width1 - rightMargin + scrollStep * hScroller.m_HScrollCounter, i * ( font.getHeight() + 3 ) + 2 - gapTop, Graphics.TOP | Graphics.RIGHT );
							// Fix Right-To-Left ")" or "("
							g.drawString( "(", width1 - rightMargin + scrollStep * hScroller.m_HScrollCounter - font.stringWidth( shapedItems[topIndex + i] ) + font.stringWidth( "(" ), i * ( font.getHeight() + 3 ) + 2 - gapTop, Graphics.TOP | Graphics.RIGHT );
						}
						else
							g.drawString( shapedItems[topIndex + i], width1 - rightMargin + scrollStep * hScroller.m_HScrollCounter, i * ( font.getHeight() + 3 ) + 2 - gapTop, Graphics.TOP | Graphics.RIGHT );
					}
					catch( Exception error )
					{
						error.printStackTrace();
					}
				}
			}
			g.setColor( oldColor );
			g.setFont( oldFont );

		}
		catch( Exception error )
		{
			error.printStackTrace();
		}
	}

	public void commandAction( Command c, Displayable d )
	{

	}

	/**
	 * The preparation calls keep this order because prepareArabicItems fills shapedItems and
	 * pageSize, updateScrollbar sets showScrollBar, and resetHScroll reads both to measure
	 * overflow. focusIndex is left as it was.
	 */
	public void UpdateList( String[] items, int iTopVisibleIndex, int iVisibleCount )
	{

		textOverflow = false;
		this.items = items;
		this.topIndex = iTopVisibleIndex;
		this.visibleCount = iVisibleCount;
		longestItem = "";
		hScroller.m_HScrollCounter = 0;
		longestWidth = 0;
		prepareArabicItems();
		updateScrollbar();
		resetHScroll();
		if( m_ContainerForm != null )
		{
			m_bIsNeedtorepaint = true;
			m_ContainerForm.repaint();
		}
		else
		{
			repaint();
		}

	}

	/**
	 * Stops the current scroller by clearing its flag and swaps in a new one with counter 0, then
	 * measures items topIndex to topIndex + visibleCount - 1, which must all exist.
	 */
	public final void resetHScroll()
	{

		textOverflow = false;
		longestItem = "";
		hScroller.m_IsRun = false;
		hScroller = new TextHScroller();

		if( hScroller != null )
		{
			// With width 240, leftMargin 5, bullets of 3 and a scrollbar of 10: 240 - 3 - 5 = 232,
			// minus 8 is 224, minus 10 is 214.
			int textLen = width - 3 - leftMargin;
			if( drawBullets )
			{
				textLen -= bulletSize + leftMargin;
			}
			if( showScrollBar )
				textLen -= scrollBarWidth;
			// Check if Text is Over flow List Width
			if( isArabic )
			{
				for( int i = topIndex; i < visibleCount + topIndex; i++ )
				{
					if( font.stringWidth( shapedItems[i] ) > textLen )
					{
						textOverflow = true;
					}
					// Keeps the widest item by pixels; on ties the earlier one stays.
					if( font.stringWidth( longestItem ) < font.stringWidth( shapedItems[i] ) )
					{
						longestItem = shapedItems[i];
					}
				}
			}
			else
			{
				for( int i = topIndex; i < visibleCount + topIndex; i++ )
				{
					if( font.stringWidth( items[i] ) > textLen )
					{
						textOverflow = true;
					}
					if( font.stringWidth( longestItem ) < font.stringWidth( items[i] ) )
					{
						longestItem = items[i];
					}
				}
			}
			// prepare H SCROLL PARAM IF NEEDED
			if( longestItem.length() > 0 )
			{
				longestWidth = font.stringWidth( longestItem );
				// Steps needed to reveal the overflow, plus 2: a widest item of 250 pixels against
				// 214 gives 36 / 5 = 7, plus 2 = 9 steps. Because the thread starts only on
				// overflow, maxOffset is then at least 2.
				hScroller.maxOffset = ( longestWidth - textLen ) / scrollStep + 2;
				if( textOverflow )
				{
					hScroller.m_IsRun = true;
					new Thread( hScroller ).start();
				}
				else
				{
					hScroller.m_IsRun = false;
				}
			}
		}
	}

	public final void updateScrollbar()
	{

		if( contentHeight > 0 )
		{
			pageSize = contentHeight / ( font.getHeight() + 3 );
			if( pageSize < items.length )
			{
				// The track leaves 4 pixels for the border and 20 for the two 10-pixel arrow
				// buttons.
				int scrollHeight = contentHeight - 4 - 20;
				showScrollBar = true;
				int max = items.length - visibleCount;
				// With contentHeight 160 and font height 13, pageSize is 10; for 30 items and
				// visibleCount 10, scrollHeight 136 and max 20 give thumbHeight 10 * 136 / 30 = 45
				// and thumbStep 91000 / 20 = 4550, or 4.55 pixels per step.
				thumbHeight = ( ( pageSize * scrollHeight ) / items.length );

				thumbStep = ( ( scrollHeight - thumbHeight ) * 1000 ) / max;
				// Below one pixel per step the thumb shrinks to 5 pixels: 300 items give
				// thumbHeight 4 and thumbStep 132000 / 290 = 455, then thumbStep 131000 / 290 =
				// 451.
				if( thumbStep < 1000 )
				{
					thumbHeight = 5;
					thumbStep = ( ( scrollHeight - thumbHeight ) * 1000 ) / max;
				}
			}
			else
			{
				showScrollBar = false;
				thumbHeight = 0;
				scrollPos = 0;
			}
		}
	}

	/**
	 * Does nothing in left-to-right mode. The array has visibleCount slots when all items fit a
	 * page, else one per item; reading items[k] for every slot needs visibleCount <= items.length
	 * in the first case.
	 */
	public final void prepareArabicItems()
	{

		// Remove tatweel characters and shape the Arabic text
		if( isArabic )
		{
			pageSize = contentHeight / ( font.getHeight() + 3 );
			if( items.length <= pageSize )
				shapedItems = new String[visibleCount];
			else
				shapedItems = new String[items.length];
			for( int k = 0; k < shapedItems.length; k++ )
			{
				String s = items[k];
				// Strings without U+0640 skip the character-by-character copy.
				if( s.indexOf( "\u0640" ) != -1 )
				{
					String tempString = "";
					for( int i = 0; i < s.length(); i++ )
					{
						if( s.charAt( i ) != '\u0640' )
						{
							tempString += s.charAt( i );
						}
					}
					s = tempString;
				}
				shapedItems[k] = ArabicUtils.ArabicString( s );
			}
		}
	}

	/**
	 * Indexes 0 to items.length - 1 are stored and repainted; a negative index is stored without a
	 * repaint and clears the highlight at the next paint; larger values are ignored.
	 */
	public void SetFocusItem( int index )
	{

		if( index >= 0 && index < items.length )
		{
			focusIndex = index;
			if( m_ContainerForm != null )
			{
				m_bIsNeedtorepaint = true;
				m_ContainerForm.repaint();
			}
			else
			{
				repaint();
			}
		}
		if( index < 0 )
		{
			focusIndex = index;
		}
	}

	public void SetBGColor( int i_BackColor )
	{

		this.bgColor = i_BackColor;
	}

	public void SetHLColor( int i_HiColor )
	{

		this.highlightColor = i_HiColor;
	}

	public void SetDrawBullets( boolean enable )
	{

		drawBullets = enable;
	}

	public void SetScrollSymbol( boolean bScrollSBulID )
	{

	}

	public void ResetScrollSymbol()
	{

	}

	/**
	 * Left-to-right mode puts the bar at x = width - 13, a 10-pixel bar plus a 3-pixel margin;
	 * right-to-left mode puts it at x = 1. Both use a body of height - 3 with 10-pixel square
	 * buttons at each end.
	 */
	public final void drawScrollbar( Graphics g, int width, int height )
	{

		// At the first item the thumb returns to the top whatever scrollPos had reached.
		if( topIndex == 0 )
		{
			scrollPos = 0;
			scrollOffset = 0;
		}
		if( isArabic )
		{
			int squareSide = 10;
			int scrollColor = 0x00483d8b;
			int squareColor = scrollColor;
			int bColor = 0x00dcdcdc;
			int sliderColor = 0x00c0c0c0;
			int triangleColor = 0x00f0f8ff;
			int arrowSize = 5;
			int thumbWidth = 10;
			int sWidth = scrollBarWidth;
			int hh = height - 3;
			// Draw ScrollBar Body
			g.setColor( 0 );
			g.drawRect( 1, 0, sWidth, hh );
			g.setColor( bColor );
			g.fillRect( 1, 0, sWidth, hh );
			// Draw Scroll Buttons
			// Up Button
			g.setColor( 0 );
			g.drawRect( 1, 0, squareSide, squareSide );
			g.setColor( squareColor );
			g.fillRect( 1, 0, squareSide, squareSide );
			// Down Button
			g.setColor( 0 );
			g.drawRect( 1, hh - squareSide, squareSide, squareSide );
			g.setColor( squareColor );
			g.fillRect( 1, hh - squareSide, squareSide, squareSide );

			// Scroll Buttons ARROW
			g.setColor( triangleColor );
			// Up Arrow
			g.drawLine( arrowSize, arrowSize - 2, arrowSize - 2, arrowSize + 2 );
			g.drawLine( arrowSize, arrowSize - 2, arrowSize + 2, arrowSize + 2 );
			g.drawLine( arrowSize, arrowSize - 3, arrowSize - 3, arrowSize + 2 );
			g.drawLine( arrowSize, arrowSize - 3, arrowSize + 2, arrowSize + 2 );
			// Down Arrow
			g.drawLine( arrowSize - 2, hh - arrowSize - 2, arrowSize, hh - 2 );
			g.drawLine( arrowSize, hh - 2, arrowSize + 2, hh - arrowSize - 2 );
			g.drawLine( arrowSize - 3, hh - arrowSize - 2, arrowSize, hh - 2 );
			g.drawLine( arrowSize, hh - 2, arrowSize + 2, hh - arrowSize - 2 );
			g.setColor( 0 );
			// ThumbBaar
			if( scrollPos == items.length - visibleCount )
			{
				g.drawRect( 2, hh - squareSide - thumbHeight - 1, thumbWidth - 2, thumbHeight );
				g.setColor( sliderColor );
				g.fillRect( 2, hh - squareSide - thumbHeight - 1, thumbWidth - 2, thumbHeight );
				g.setColor( 0 );
			}
			else
			{
				// The offset below the up button is scrollPos * thumbStep / 1000; thumbStep 4550
				// and scrollPos 3 give 13, so the thumb top is at 24.
				int thumbOffset = ( ( ( ( scrollPos ) * thumbStep ) / 1000 ) );
				g.drawRect( 2, squareSide + 1 + thumbOffset, thumbWidth - 2, thumbHeight );
				g.setColor( sliderColor );
				g.fillRect( 2, squareSide + 1 + thumbOffset , thumbWidth - 2, thumbHeight );
				g.setColor( 0 );
			}
		}
		else
		{
			// Same geometry as the branch above, shifted to x = width - 13, with the arrows
			// centred at width - 9.
			int squareSide = 10;
			int scrollColor = 0x00483d8b;
			int squareColor = scrollColor;
			int bColor = 0x00dcdcdc;
			int sliderColor = 0x00c0c0c0;
			int triangleColor = 0x00f0f8ff;
			int arrowSize = 5;
			int thumbWidth = 10;
			int sWidth = scrollBarWidth;
			int hh = height - 3;
			// Draw ScrollBar Body
			g.setColor( 0 );
			g.drawRect( width - 13, 0, sWidth, hh );
			g.setColor( bColor );
			g.fillRect( width - 13, 0, sWidth, hh );
			// Draw Scroll Buttons
			// Up Button
			g.setColor( 0 );
			g.drawRect( width - 13, 0, squareSide, squareSide );
			g.setColor( squareColor );
			g.fillRect( width - 13, 0, squareSide, squareSide );
			// Down Button
			g.setColor( 0 );
			g.drawRect( width - 13, hh - squareSide, squareSide, squareSide );
			g.setColor( squareColor );
			g.fillRect( width - 13, hh - squareSide, squareSide, squareSide );

			// Scroll Buttons ARROW
			g.setColor( triangleColor );
			// Up Arrow
			g.drawLine( width - arrowSize - 4, arrowSize - 2, width - arrowSize - 4 + 2, arrowSize + 2 );
			g.drawLine( width - arrowSize - 4, arrowSize - 2, width - arrowSize - 4 - 2, arrowSize + 2 );
			g.drawLine( width - arrowSize - 4, arrowSize - 3, width - arrowSize - 4 + 3, arrowSize + 2 );
			g.drawLine( width - arrowSize - 4, arrowSize - 3, width - arrowSize - 4 - 2, arrowSize + 2 );
			// Down Arrow
			g.drawLine( width - arrowSize - 4 + 2, hh - arrowSize - 2, width - arrowSize - 4, hh - 2 );
			g.drawLine( width - arrowSize - 4, hh - 2, width - arrowSize - 4 - 2, hh - arrowSize - 2 );
			g.drawLine( width - arrowSize - 4 + 3, hh - arrowSize - 2, width - arrowSize - 4, hh - 2 );
			g.drawLine( width - arrowSize - 4, hh - 2, width - arrowSize - 4 - 2, hh - arrowSize - 2 );
			g.setColor( 0 );
			// ThumbBaar
			if( scrollPos == items.length - visibleCount )
			{
				g.drawRect( width - 13 + 1, hh - squareSide - thumbHeight - 1, thumbWidth - 2, thumbHeight );
				g.setColor( sliderColor );
				g.fillRect( width - 13 + 1, hh - squareSide - thumbHeight - 1, thumbWidth - 2, thumbHeight );
				g.setColor( 0 );
			}
			else
			{
				int thumbOffset = ( ( ( ( scrollPos ) * thumbStep ) / 1000 ) );
				g.drawRect( width - 13 + 1, squareSide + 1 + thumbOffset, thumbWidth - 2, thumbHeight );
				g.setColor( sliderColor );
				g.fillRect( width - 13 + 1, squareSide + 1 + thumbOffset, thumbWidth - 2, thumbHeight );
				g.setColor( 0 );
			}
		}
	}

	public void DoHScrollRight()
	{

	}

	public void DoHScrollLeft()
	{

	}

	/**
	 * The value is matched against the Canvas.UP and Canvas.DOWN game action constants, so raw key
	 * codes must be mapped, for example with Canvas.getGameAction, before calling.
	 */
	public boolean SetTraverser( int keyCode )
	{

		return traverse( keyCode, 0, 0, null );
	}

	public void SetKeyAction( MobmeForm f )
	{

	}

	/**
	 * Always returns false. While topIndex is 0 every call first rebuilds shaped items, scrollbar
	 * and sideways scrolling as UpdateList does. Up and down shift the window one item and the
	 * thumb one step; focusIndex is untouched, so the highlight stays on the same row while items
	 * move under it.
	 */
	public boolean traverse( int keyCode, int viewportWidth, int viewportHeight, int[] visRect_inout )
	{

		if( topIndex == 0 )
		{
			scrollPos = 0;
			scrollOffset = 0;
			prepareArabicItems();
			updateScrollbar();
			resetHScroll();
		}
		switch( keyCode )
		{
			case Canvas.UP:
				// scrollPos and scrollOffset move together; scrollOffset is the one tested for
				// clamping.
				scrollPos--;
				scrollOffset--;
				if( topIndex > 0 )
					topIndex--;
				// Shifting the window changes which items are visible, so overflow is measured
				// again and the scroller restarts at counter 0.
				resetHScroll();
				// At the first item topIndex stays at 0, and scrollOffset is held at 0 or above.
				if( scrollOffset < 0 )
				{
					scrollPos = 0;
					scrollOffset = 0;
				}
				if( m_ContainerForm != null )
				{
					m_bIsNeedtorepaint = true;
					m_ContainerForm.repaint();
				}
				else
				{
					repaint();
				}
				return false;
			case Canvas.DOWN:
				scrollPos++;
				scrollOffset++;
				// topIndex stops at items.length - visibleCount, the last full page.
				if( topIndex < items.length - visibleCount )
					topIndex++;

				resetHScroll();
				// At the last full page topIndex stays, and the thumb position is held there.
				if( scrollOffset > items.length - visibleCount )
				{
					scrollPos = items.length - visibleCount;
					scrollOffset = items.length - visibleCount;
				}
				if( m_ContainerForm != null )
				{
					m_bIsNeedtorepaint = true;
					m_ContainerForm.repaint();
				}
				else
				{
					repaint();
				}
				return false;
		}
		return false;
	}

	public void ScrollList( int direction )
	{

		traverse( direction, 0, 0, null );
	}

	public void traverseOut()
	{

	}

	public void keyPressed( int keyCode )
	{

	}

	public void FocusIsGained()
	{

	}

	/**
	 * The scroller thread calls this when the list has no container form.
	 */
	public static void repaintList( MobmeList list )
	{

		list.repaint();
	}

	// Scrolls overflowing item text back and forth while m_IsRun is set
	public class TextHScroller implements Runnable
	{

		/**
		 * Enclosing list, used to route repaints after each step.
		 */
		public MobmeList	owner				= MobmeList.this;
		/**
		 * paint shifts text by this many steps; it runs from 0 up to maxOffset and back to 0,
		 * repeating.
		 */
		public int			m_HScrollCounter	= 0;
		/**
		 * Checked once per step; after resetHScroll clears it, the old thread may take one more
		 * step on its own counter, which paint no longer reads, then exits.
		 */
		public boolean		m_IsRun;
		public int			maxOffset;

		public void run()
		{

			try
			{
				// One second passes before the first move; each later step takes 500 ms.
				Thread.sleep( 1000 );
			}
			catch( InterruptedException e )
			{
				e.printStackTrace();
			}
			try
			{
				int counter = 0;
				while( m_IsRun )
				{
					if( counter < maxOffset )
					{
						Thread.sleep( 500 );
						this.m_HScrollCounter++;
						counter++;
					}
					else
					{
						// Reaching maxOffset doubles counter so the backward phase counts from 2 *
						// maxOffset down to maxOffset; with maxOffset 9 it runs 18 down to 9,
						// moving the text back 9 steps, then pauses another 500 ms and restarts at
						// 0.
						if( counter == maxOffset )
							counter *= 2;
						Thread.sleep( 500 );
						this.m_HScrollCounter--;
						counter--;
						if( counter == maxOffset )
						{
							Thread.sleep( 500 );
							counter = 0;
						}
					}
					// A repaint follows every step so paint picks up the new counter.
					if( owner.m_ContainerForm != null )
					{
						owner.m_bIsNeedtorepaint = true;
						owner.m_ContainerForm.repaint();
					}
					else
						MobmeList.repaintList( owner );
				}
			}
			catch( Exception e )
			{
				// interrupted or failed: stop scrolling
			}

		}
	}

}
