/*
 * Draws a framed list of text rows onto a Graphics, in a left-to-right or right-to-left layout,
 * with optional bullets, a vertical scroll bar and a background thread that slides overlong rows
 * sideways. Rows come from a String array or, once updateChoices sets one, from a choice loader.
 * UpdateList and updateChoices reset the window and then call buildDisplayItems,
 * computeScrollMetrics and restartScroll in that order, since each step reads fields the one
 * before sets. topIndex is the first item shown and focusIndex the highlighted row within the
 * window, so the selected item is their sum. traverse, scrollOnce and pointerReleased change these
 * fields and request a repaint; paintScrollBar also stores the thumb's pixel span for later
 * pointer hit tests.
 */
package SelroZo;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class MobmeListCtrl extends CustomComponent implements CommandListener {

    public Displayable displayable = null;
    /**
     * Height in pixels from SetDimension; computeScrollMetrics divides it by the row height (font
     * height plus 3) to get visibleCount.
     */
    public int contentHeight;
    /**
     * Row of the highlight inside the visible window, not an index into items; a negative value
     * makes paint highlight nothing.
     */
    public int focusIndex = 0;
    /**
     * Number of rows painted and measured; starts as the full item count and is cut to
     * visibleCount by computeScrollMetrics when fewer rows fit.
     */
    public int itemCount = 0;
    /**
     * Item shown in the first row; paint adds the row number to it to pick each string.
     */
    public int topIndex = 0;
    public int bgColor = 0xE8F0F8;
    public int highlightColor = 0xB6CDE9;
    public boolean drawBullets = false;
    public boolean hasScrollBar = false;
    public MobmeListCtrl.TextHScroller hScroller;
    public String[] items;
    public String[] displayItems = null;
    public String widestItem = "";
    /**
     * Pixel width of widestItem, used to size the horizontal slide.
     */
    public int widestWidth = 0;
    /**
     * Pixels the text moves per tick of hScroller.m_HScrollCounter.
     */
    public int scrollStep = 5;
    public boolean textOverflow = false;
    public int visibleCount = 0;
    /**
     * Rows scrolled since anchorIndex; moves the thumb and is kept between 0 and maxScroll.
     */
    public int scrollPos = 0;
    public int thumbHeight = 0;
    /**
     * Moves in step with scrollPos; UP handling uses it going below zero to detect that the window
     * was already at the top.
     */
    public int scrollOffset = 0;
    public boolean rightToLeft = false;
    public Font font;
    public int leftMargin = 5;
    public int bulletSize = 3;
    public int scrollBarWidth = 10;
    public int rightEdge = 0;
    /**
     * Thumb travel per scrolled row, multiplied by 1000 so the integer division keeps fractions.
     */
    public int thumbStep = 0;
    public IMobeListListener listener;
    /**
     * thumbTop and thumbBottom hold the thumb's y span from the last paint; pointerReleased treats
     * taps in the bar above or below this span as one-row scrolls.
     */
    public int thumbTop = 0;
    public int thumbBottom = 0;
    /**
     * topIndex passed to UpdateList or updateChoices; whenever topIndex returns to it,
     * paintScrollBar and traverse reset the scroll counters to 0.
     */
    public int anchorIndex = 0;
    /**
     * Highest scrollPos, equal to total items minus painted rows.
     */
    public int maxScroll = 0;
    public int scrollRemainder = 0;
    public int scrollDelta = 0;
    /**
     * traverse resets state to defaultState whenever a move hits either end of the list;
     * defaultState copies state's starting value because field initializers run in order.
     */
    public int state = 1;
    public int defaultState = state;
    
    public MobmeChoiceLoader choiceLoader = null;

    /**
     * contextMessage and display are not kept; d must be non-null because its width is read here.
     */
    public MobmeListCtrl(String contextMessage, Displayable d,
            Display display, Font textFont, boolean RightToLeft,String[] list)
    {
    
    	this.displayable = d;
        this.rightToLeft = RightToLeft;
        this.font = textFont;
        this.items = list;
        
        // A null list gives zero rows.
        this.itemCount = list != null ? list.length : 0;
        // rightEdge sits 3 pixels inside the width, matching the frame that paint draws at w - 3,
        // and bounds the text area for width checks and pointer tests.
        this.rightEdge = (displayable.getWidth() - 3);
        
        // The scroller exists from the start so paint can read its counter, but no thread runs
        // until restartScroll finds overflowing text.
        this.hScroller = new MobmeListCtrl.TextHScroller();
    }

    public void SetItemChangeListener(IMobeListListener l)
    {
        // The listener receives row changes, FIRE and scroll-bar taps; every call is skipped when
        // it is null.
        this.listener = l;
    }

    /**
     * Width is ignored; this must be called before UpdateList or updateChoices, because
     * computeScrollMetrics does nothing while contentHeight is 0.
     */
    public void SetDimension(int w, int h)
    {
        this.contentHeight = h;
    }

    public int getMinContentWidth()
    {
        return this.displayable.getWidth();
    }

    public int getMinContentHeight()
    {
        return this.contentHeight;
    }

    public int getPrefContentWidth(int height)
    {
        return this.displayable.getWidth();
    }

    public int getPrefContentHeight(int width)
    {
        return this.contentHeight;
    }

    /**
     * Paints, in order, background and frame, bullets, the scroll bar, the focus highlight and
     * then each row's text clipped to its cell and shifted by m_HScrollCounter * scrollStep. Row i
     * spans y = i * (fontHeight + 3) for fontHeight + 3 pixels; with a 12-pixel font, row 2 starts
     * at y = 30. Painting the bar before the highlight and text lets the highlight width stop
     * short of the bar instead of covering it.
     */
    public void paint(Graphics g, int w, int h)
    {
        try
        {
            Font oldF = g.getFont();
            int oldC = g.getColor();

            // Fill first, then a black frame two pixels short of the right and one short of the
            // bottom.
            g.setColor(this.bgColor);
            g.fillRect(0, 0, w, h);
            g.setColor(0);
            g.drawRect(0, 0, w - 3, h - 2);
            int textInset = 0;

            int endInset = 0;
            if (!this.rightToLeft)
            {
                // The loop exits on its first pass when drawBullets is false, so squares appear
                // only when bullets are on.
                for (int i = 0; i < this.itemCount; i++)
                {
                    if (!this.drawBullets)
                        break;
                    int top = i * (this.font.getHeight() + 3);
                    // Bullet centre is half a row below the row top; with 15-pixel rows, row 0
                    // gets base 7 and a square starting at y 6.
                    int base = top + (this.font.getHeight() + 3) / 2;
                    g.fillRect(this.leftMargin, base - 1, this.bulletSize,
                            this.bulletSize);
                    g.drawRect(this.leftMargin, base - 1, this.bulletSize,
                            this.bulletSize);
                }
                // Text starts after leftMargin, plus bullet size and another margin when bullets
                // show, and ends before the bar; with margin 5, bullet 3 and bar 10, textInset is
                // 13 and endInset 20, so a 176-wide control clips text to 143 pixels.
                endInset = this.leftMargin;
                textInset = this.leftMargin;
                if (this.hasScrollBar)
                    paintScrollBar(g, w, h);
                if (this.hasScrollBar)
                    endInset += this.scrollBarWidth + this.leftMargin;
                if (this.drawBullets)
                    textInset += this.bulletSize + this.leftMargin;
                // Only the row equal to focusIndex gets a highlight; a focusIndex outside
                // 0..itemCount-1 draws none.
                for (int i = 0; i < this.itemCount; i++)
                {
                    if (i != this.focusIndex)
                        continue;
                    int rowHeight = this.font.getHeight() + 3;
                    g.setColor(this.highlightColor);
                    if (this.hasScrollBar)
                        g.fillRect(1, i * rowHeight + 1, w - 4 - this.scrollBarWidth,
                                rowHeight + 1);
                    else
                        g.fillRect(1, i * rowHeight + 1, w - 4, rowHeight + 1);
                    g.setColor(0);
                    break;
                }
                for (int i = 0; i < this.itemCount; i++)
                {
                    // Clipping each row to its own cell keeps horizontally shifted text out of
                    // neighbouring rows, the bullets and the scroll bar.
                    g.setClip(textInset, i
                            * (this.font.getHeight() + 3), w - textInset - endInset,
                            this.font.getHeight() + 3);
                    g.setFont(this.font);
                    // With scrollStep 5 and a counter of 3 the text starts 15 pixels left of
                    // textInset; loader strings are drawn 4 pixels lower than array strings.
                    if (this.choiceLoader == null)
                        g.drawString(this.items[(this.topIndex + i)],
                                textInset - this.scrollStep
                                        * this.hScroller.m_HScrollCounter, i
                                        * (this.font.getHeight() + 3), Graphics.TOP | Graphics.LEFT);
                    else
                        g.drawString(choiceLoader.GetItemStrAt(this.topIndex + i),
                                textInset - this.scrollStep
                                        * this.hScroller.m_HScrollCounter, i
                                        * (this.font.getHeight() + 3) + 4,
                                Graphics.TOP | Graphics.LEFT);
                }
            }
            else
            {
                // In right-to-left mode textInset is measured from the right edge, with 3 extra
                // pixels.
                textInset = this.leftMargin + 3;
                endInset = this.leftMargin;
                for (int i = 0; i < this.itemCount; i++)
                {
                    if (!this.drawBullets)
                        break;
                    int top = i * (this.font.getHeight() + 3);
                    int base = top + (this.font.getHeight() + 3) / 2;
                    // Bullets sit on the right, one pixel lower than in the left-to-right branch
                    // because base is not reduced by 1.
                    g.fillRect(w - textInset - this.bulletSize, base,
                            this.bulletSize, this.bulletSize);
                    g.drawRect(w - textInset - this.bulletSize, base,
                            this.bulletSize, this.bulletSize);
                }
                if (this.hasScrollBar)
                    paintScrollBar(g, w, h);

                if (this.hasScrollBar)
                    endInset += this.scrollBarWidth + this.leftMargin;
                if (this.drawBullets)
                    textInset += this.bulletSize + this.leftMargin;
                for (int i = 0; i < this.itemCount; i++)
                {
                    if (i != this.focusIndex)
                        continue;
                    int rowHeight = this.font.getHeight() + 3;
                    g.setColor(this.highlightColor);
                    if (this.hasScrollBar)
                        g.fillRect(2 + this.scrollBarWidth, i * rowHeight + 1, w - 5 - this.scrollBarWidth,
                                rowHeight + 1);
                    else
                        g.fillRect(1, i * rowHeight + 1, w - 4,rowHeight + 1);
                    g.setColor(0);
                    break;
                }
                for (int i = 0; i < this.itemCount; i++)
                {
                    // Each row has its own try, so an exception while drawing one row is printed
                    // and the loop still draws the rest.
                    try
                    {
                        // Right-to-left text is anchored at its right edge and moves right as the
                        // counter grows, while left-to-right text moves left.
                        g.setClip(endInset,
                                i * (this.font.getHeight() + 3), w - textInset - endInset,
                                this.font.getHeight() + 3);
                        g.setFont(this.font);

                        // The array path draws displayItems, shaped once in buildDisplayItems,
                        // while the loader path shapes each string through
                        // ArabicUtils.ArabicString on every paint.
                        if (this.choiceLoader == null)
                            g.drawString(this.displayItems[(this.topIndex + i)],
                                    w - textInset + this.scrollStep
                                            * this.hScroller.m_HScrollCounter,
                                    i * (this.font.getHeight() + 3) + 2,
                                    Graphics.TOP | Graphics.RIGHT);
                        else
                            g.drawString(ArabicUtils.ArabicString(choiceLoader.GetItemStrAt(this.topIndex + i)),
                                    w - textInset + this.scrollStep
                                            * this.hScroller.m_HScrollCounter,
                                    i * (this.font.getHeight() + 3) + 2,Graphics.TOP | Graphics.RIGHT);
                    } catch (Exception e) {
						e.printStackTrace();
					}
                }
            }

            // Restores the caller's color and font; the clip is left as set for the last row.
            g.setColor(oldC);
            g.setFont(oldF);
        } catch (Exception e) {
        	e.printStackTrace();
		}
    }

    public void commandAction(Command c, Displayable d)
    {
    }

    /**
     * Replaces the list and starts the window at initialTopIndex, which also becomes anchorIndex.
     * The order of the three calls matters: buildDisplayItems needs the new items and
     * visibleCount, computeScrollMetrics cuts itemCount, and restartScroll then measures only the
     * rows that will be painted. A repaint is requested only when m_ContainerForm is set.
     */
    public void UpdateList(String[] list, int initialTopIndex)
    {
        this.textOverflow = false;
        this.items = list;
        this.topIndex = initialTopIndex;
        this.anchorIndex = this.topIndex;
        this.itemCount = (this.items != null ? this.items.length : 0);
        this.widestItem = "";
        this.hScroller.m_HScrollCounter = 0;
        this.widestWidth = 0;
        buildDisplayItems();
        computeScrollMetrics();
        restartScroll();
        if (this.m_ContainerForm != null)
        {
            this.m_bIsNeedtorepaint = true;
            this.m_ContainerForm.repaint();
        }
    }

    /**
     * Stops the current slide and measures the rows topIndex to topIndex + itemCount - 1 against
     * the width left after margins, bullets and bar. When any row is wider, a new thread slides
     * the text for scrollLength ticks, the widest row's overflow divided by scrollStep plus 2:
     * widest 200, available 150 and step 5 give 12. Every move calls this, so the text of the new
     * window starts unshifted.
     */
    public final void restartScroll()
    {
        this.textOverflow = false;
        this.widestItem = "";
        // Clearing the flag ends the old thread's loop at its next check, and the new object
        // starts with a counter of 0.
        hScroller.m_IsRun = false;
        this.hScroller = new MobmeListCtrl.TextHScroller();
        if (this.hScroller != null)
        {
            // With rightEdge 173 and margin 5 this is 168; bullets of 3 take 8 more, a 10-pixel
            // bar 15 more, leaving 145.
            int AvailableWidth = this.rightEdge - this.leftMargin;

            if (this.drawBullets)
                AvailableWidth = AvailableWidth - this.bulletSize
                        - this.leftMargin;
            if (this.hasScrollBar)
                AvailableWidth = AvailableWidth - this.scrollBarWidth
                        - this.leftMargin;
            if (this.rightToLeft)
            {
                // Right-to-left measurement uses the shaped strings that paint draws, not the raw
                // items.
                if (this.choiceLoader == null)
                    for (int i = this.topIndex; i < this.itemCount
                            + this.topIndex; i++)
                    {
                        if (this.font.stringWidth(this.displayItems[i]) > AvailableWidth)
                        {
                            this.textOverflow = true;
                        }
                        // Only a strictly wider string replaces widestItem, so the first of
                        // several equal widths is kept.
                        if (font.stringWidth(this.widestItem) < font.stringWidth(this.displayItems[i]))
                            this.widestItem = this.displayItems[i];
                    }
                else
                    for (int i = this.topIndex; i < this.itemCount
                            + this.topIndex; i++)
                    {
                        String itemAt = choiceLoader.GetItemStrAt(i);
                        if (this.font.stringWidth(itemAt) > AvailableWidth)
                        {
                            this.textOverflow = true;
                        }
                        if (font.stringWidth(this.widestItem) < font.stringWidth(itemAt))
                            this.widestItem = itemAt;
                    }
            }
            else if (this.choiceLoader == null)
                for (int i = this.topIndex; i < this.itemCount + this.topIndex; i++)
                {
                    if (this.font.stringWidth(this.items[i]) > AvailableWidth)
                    {
                        this.textOverflow = true;
                    }
                    if (font.stringWidth(this.widestItem) < font.stringWidth(this.items[i]))
                        this.widestItem = this.items[i];
                }
            else
                for (int i = this.topIndex; i < this.itemCount + this.topIndex; i++)
                {
                    String itemText = choiceLoader.GetItemStrAt(i);
                    if (this.font.stringWidth(itemText) > AvailableWidth)
                    {
                        this.textOverflow = true;
                    }
                    if (this.font.stringWidth(this.widestItem) < this.font.stringWidth(itemText))
                        this.widestItem = itemText;
                }
            // widestItem stays empty when no rows are measured or all are empty, so no thread
            // starts.
            if (this.widestItem.length() > 0)
            {

                this.widestWidth = this.font.stringWidth(this.widestItem);

                this.hScroller.scrollLength = ((this.widestWidth - AvailableWidth)
                        / this.scrollStep + 2);

                if (this.textOverflow)
                {
                    this.hScroller.m_IsRun = true;
                    // A fresh thread is started on each call that finds overflow.
                    new Thread(hScroller).start();
                }
                else
                {
                    this.hScroller.m_IsRun = false;
                }
            }
        }
    }

    /**
     * Works out how many rows fit and the scroll bar geometry from the total item count, which is
     * the loader's count when a loader is set. When everything fits, the bar is turned off and the
     * scroll counters cleared.
     */
    public final void computeScrollMetrics()
    {
        int count = (this.items != null ? this.items.length : 0);
        if (this.choiceLoader != null)
            count = this.choiceLoader.GetListCount();

        if (this.contentHeight > 0)
        {
            // A 100-pixel control with a 12-pixel font fits 100 / 15 = 6 rows.
            this.visibleCount = (this.contentHeight / (this.font.getHeight() + 3));

            if (this.visibleCount < this.itemCount)
                this.itemCount = this.visibleCount;

            if (this.visibleCount < count)
            {
                // The thumb track is the height minus 4 and the two 10-pixel arrow boxes; 100
                // gives 76.
                int trackHeight = this.contentHeight - 4 - 10 - 10;
                this.hasScrollBar = true;
                // With 20 items and 6 rows painted, maxScroll is 14.
                this.maxScroll = (count - this.itemCount);
                // Thumb height is the track share of the visible rows: 76 * 6 / 20 = 22, then
                // thumbStep is (76 - 22) * 1000 / 14 = 3857.
                this.thumbHeight = (trackHeight * this.visibleCount / count);
                // thumbStep is kept scaled by 1000 for integer precision
                this.thumbStep = ((trackHeight - this.thumbHeight) * 1000 / this.maxScroll);
                this.scrollRemainder = (trackHeight - this.thumbHeight - this.thumbStep * (count - this.visibleCount));
                // When the thumb would move less than one pixel per row, it shrinks to 5 pixels
                // and the step is recomputed; 200 items in a 76-pixel track give a thumb of 2 and
                // step 381, so the thumb becomes 5 and the step 71000 / 194 = 365.
                if (this.thumbStep < 1000)
                {
                    this.thumbHeight = 5;
                    this.thumbStep = ((trackHeight - this.thumbHeight) * 1000 / this.maxScroll);
                }
            }
            else
            {
                // Everything fits, so no bar is drawn and scroll counters return to 0.
                this.visibleCount = count;
                this.hasScrollBar = false;
                this.thumbHeight = 0;
                this.scrollPos = 0;
                this.maxScroll = 0;
            }
        }
    }

    /**
     * Builds displayItems only for right-to-left lists backed by the array: each item has '(' and
     * ')' swapped and is shaped by ArabicUtils.ArabicString. The swap goes through '*' and '#' as
     * temporaries, so any '*' or '#' already in an item also ends up as a bracket.
     */
    public final void buildDisplayItems()
    {
        if (this.choiceLoader != null)
            return;
        int count = (this.items != null ? this.items.length : 0);
        if (this.choiceLoader != null)
            count = this.choiceLoader.GetListCount();
        if (this.rightToLeft)
        {
            this.visibleCount = (this.contentHeight / (this.font.getHeight() + 3));
            // All items are shaped when they do not fit in one window, so scrolling can show any
            // of them; otherwise only itemCount entries are built.
            if (count <= this.visibleCount)
                this.displayItems = new String[this.itemCount];
            else
                this.displayItems = new String[count];
            for (int i = 0; i < this.displayItems.length; i++)
            {
                String tmp = this.items[i];
                if ((tmp.indexOf(")") != -1) || (tmp.indexOf("(") != -1))
                {
                    tmp = tmp.replace('(', '*');
                    tmp = tmp.replace(')', '#');
                    tmp = tmp.replace('*', ')');
                    tmp = tmp.replace('#', '(');
                }
                this.displayItems[i] = ArabicUtils.ArabicString(tmp);
            }
        }
    }

    /**
     * Accepts an index below the item count, stores it as the focus row and repaints. A negative
     * index is stored without a repaint, and an index at or past the count is ignored.
     */
    public void SetFocusItem(int index)
    {
        int count = (this.items != null ? this.items.length : 0);
        if (this.choiceLoader != null)
            count = this.choiceLoader.GetListCount();

        if ((index >= 0) && (index < count))
        {
            this.focusIndex = index;
            if (this.m_ContainerForm != null)
            {
                this.m_bIsNeedtorepaint = true;
                this.m_ContainerForm.repaint();
            }
            else
            {
                repaint();
            }
        }
        if (index < 0)
            this.focusIndex = index;
    }

    public void SetBGColor(int color)
    {
        this.bgColor = color;
    }

    public void SetHLColor(int color)
    {
        this.highlightColor = color;
    }

    public void SetDrawBullets(boolean does)
    {
        this.drawBullets = does;
    }

    public void SetScrollSymbol(boolean isUnicode)
    {
    }

    public void ResetScrollSymbol()
    {
    }

    /**
     * Draws the track, two 10-by-10 arrow boxes with chevrons and the thumb, on the right at x = w
     * - 13 or on the left at x = 1 in right-to-left mode. The thumb sits at y = 11 + scrollPos *
     * thumbStep / 1000: scrollPos 5 with step 3857 places it at 30. Its span is saved in thumbTop
     * and thumbBottom for pointerReleased.
     */
    public final void paintScrollBar(Graphics g, int w, int h)
    {
        int count = (this.items != null ? this.items.length : 0);
        if (this.choiceLoader != null)
            count = this.choiceLoader.GetListCount();

        // Back at the anchor item, the thumb returns to the top of the track.
        if (this.topIndex == this.anchorIndex)
        {
            this.scrollPos = 0;
            this.scrollOffset = 0;
        }
        if (this.rightToLeft)
        {
            int barHeight = h - 3;

            g.setColor(0);
            g.drawRect(1, 0, this.scrollBarWidth, barHeight);
            g.setColor(0xDCDCDC);
            g.fillRect(1, 0, this.scrollBarWidth, barHeight);

            g.setColor(0);
            g.drawRect(1, 0, 10, 10);
            g.setColor(0x483D8B);
            g.fillRect(1, 0, 10, 10);

            g.setColor(0);
            g.drawRect(1, barHeight - 10, 10, 10);
            g.setColor(0x483D8B);
            g.fillRect(1, barHeight - 10, 10, 10);

            g.setColor(0xF0F8FF);
            // Each chevron is drawn twice, one pixel apart, to thicken it.
            g.drawLine(5, 3, 3, 7);
            g.drawLine(5, 3, 7, 7);
            g.drawLine(5, 2, 2, 7);
            g.drawLine(5, 2, 7, 7);

            g.drawLine(3, barHeight - 7, 5, barHeight - 2);
            g.drawLine(5, barHeight - 2, 7, barHeight - 7);
            g.drawLine(2, barHeight - 7, 5, barHeight - 2);
            g.drawLine(5, barHeight - 2, 7, barHeight - 7);

            g.setColor(0);
            // At the last scroll position the thumb is pinned just above the down box, so it ends
            // there exactly whatever the rounding of thumbStep.
            if ((this.scrollPos == count - this.itemCount) || (this.scrollPos == this.maxScroll))
            {
                g.drawRect(2, barHeight - 10 - this.thumbHeight - 1, 8, this.thumbHeight);
                g.setColor(131, 139, 139);
                g.fillRect(2, barHeight - 10 - this.thumbHeight - 1, 8, this.thumbHeight);
                this.thumbTop = (barHeight - 10 - this.thumbHeight - 1);
                this.thumbBottom = (barHeight - 10 - this.thumbHeight - 1 + this.thumbHeight);
                g.setColor(0);
            }
            else
            {
                int thumbDelta = this.scrollPos * this.thumbStep / 1000;

                g.drawRect(2, thumbDelta + 11, 8, this.thumbHeight);
                g.setColor(131, 139, 139);
                g.fillRect(2, thumbDelta + 11, 8, this.thumbHeight);
                this.thumbTop = (thumbDelta + 11);
                this.thumbBottom = (thumbDelta + 11 + this.thumbHeight);
                g.setColor(0);
            }
        }
        else
        {
            int barHeight = h - 3;

            g.setColor(0);
            g.drawRect(w - 13, 0, this.scrollBarWidth, barHeight);
            g.setColor(0xDCDCDC);
            g.fillRect(w - 13, 0, this.scrollBarWidth, barHeight);

            g.setColor(0);
            g.drawRect(w - 13, 0, 10, 10);
            g.setColor(0x483D8B);
            g.fillRect(w - 13, 0, 10, 10);

            g.setColor(0);
            g.drawRect(w - 13, barHeight - 10, 10, 10);
            g.setColor(0x483D8B);
            g.fillRect(w - 13, barHeight - 10, 10, 10);

            g.setColor(0xF0F8FF);
            g.drawLine(w - 5 - 4, 3, w - 3 - 4, 7);
            g.drawLine(w - 5 - 4, 3, w - 7 - 4, 7);
            g.drawLine(w - 5 - 4, 2, w - 2 - 4, 7);
            g.drawLine(w - 5 - 4, 2, w - 7 - 4, 7);

            g.drawLine(w - 4 - 3, barHeight - 7, w - 4 - 5, barHeight - 2);
            g.drawLine(w - 4 - 5, barHeight - 2, w - 4 - 7, barHeight - 7);
            g.drawLine(w - 4 - 2, barHeight - 7, w - 4 - 5, barHeight - 2);
            g.drawLine(w - 4 - 5, barHeight - 2, w - 4 - 7, barHeight - 7);

            g.setColor(0);
            if (this.scrollPos == count - this.itemCount)
            {
                g.drawRect(w - 12, barHeight - 10 - this.thumbHeight - 1, 8, this.thumbHeight);
                g.setColor(131, 139, 139);
                g.fillRect(w - 12, barHeight - 10 - this.thumbHeight - 1, 8, this.thumbHeight);
                this.thumbTop = (barHeight - 10 - this.thumbHeight - 1);
                this.thumbBottom = (barHeight - 10 - this.thumbHeight - 1 + this.thumbHeight);
                g.setColor(0);
            }
            else
            {
                int thumbDelta = this.scrollPos * this.thumbStep / 1000;

                g.drawRect(w - 12, thumbDelta + 11, 8, this.thumbHeight);
                g.setColor(131, 139, 139);
                g.fillRect(w - 12, thumbDelta + 11, 8, this.thumbHeight);
                this.thumbTop = (thumbDelta + 11);
                this.thumbBottom = (thumbDelta + 11 + this.thumbHeight);
                g.setColor(0);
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
     * Runs traverse without a viewport; the result is always false because traverse returns false
     * on every path.
     */
    public boolean SetTraverser(int direction)
    {
        return traverse(direction, 0, 0, null);
    }

    public void SetKeyAction(MobmeForm parent)
    {
    }

    /**
     * Moves the focus one row for Canvas.DOWN or Canvas.UP, scrolling the window by one item when
     * the focus would leave it. Afterwards it restarts the text slide, reports the new focus row
     * (relative to the window) to the listener and requests a repaint. Other directions only
     * perform the anchor reset.
     */
    public boolean traverse(int direction, int viewPortWidth,
            int viewPortHeight, int[] visRect_inout)
    {
        // At the anchor item all scroll counters restart from 0.
        if (this.topIndex == this.anchorIndex)
        {
            this.scrollPos = 0;
            this.scrollDelta = 0;
            this.scrollOffset = 0;
            restartScroll();
        }
        switch (direction)
        {
            // DOWN: past the last visible row the window scrolls by one and focus stays on
            // the bottom row.
            case Canvas.DOWN:
                this.focusIndex += 1;
                // With 6 visible rows, moving from row 5 to 6 scrolls the window one item and the
                // next check puts focus back on row 5.
                if (this.focusIndex >= this.visibleCount)
                {
                    this.topIndex += 1;
                    this.scrollDelta += 1;
                    this.scrollPos += 1;
                    this.scrollOffset += 1;
                }
                if (this.focusIndex == this.visibleCount)
                    this.focusIndex = (this.visibleCount - 1);
                // scrollDelta never exceeds scrollRemainder.
                if (this.scrollDelta >= this.scrollRemainder)
                    this.scrollDelta = this.scrollRemainder;
                // Past the last item the scroll step is undone: with maxScroll 14 a scrollPos of
                // 15 returns topIndex one item and pins the counters at 14, so focus stays on the
                // bottom row.
                if (this.scrollPos > this.maxScroll)
                {
                    this.topIndex -= 1;

                    this.scrollPos = this.maxScroll;
                    this.scrollOffset = this.maxScroll;
                    state = defaultState;
                }
                restartScroll();
                if (this.listener != null)
                    this.listener.OnChangeItem(this.focusIndex,
                            this.rightToLeft);
                if (this.m_ContainerForm != null)
                {
                    this.m_bIsNeedtorepaint = true;
                    this.m_ContainerForm.repaint();
                }
                else
                {
                    repaint();
                }
                break;
            // UP: above the first row the window scrolls back one and focus stays on row
            // 0.
            case Canvas.UP:
                this.focusIndex -= 1;
                if (this.focusIndex < 0)
                {
                    this.topIndex -= 1;

                    this.scrollPos -= 1;
                    this.scrollDelta -= 1;
                    this.scrollOffset -= 1;
                    this.focusIndex = 0;
                }
                if (this.scrollDelta <= 0)
                    this.scrollDelta = 0;
                if (this.focusIndex < 0)
                    this.focusIndex = 0;
                // scrollOffset below zero means the window was already at the top, so the topIndex
                // step is undone and the counters pinned at 0.
                if (this.scrollOffset < 0)
                {
                    this.topIndex += 1;

                    this.scrollPos = 0;
                    this.scrollOffset = 0;
                    state = defaultState;
                }
                restartScroll();
                if (this.listener != null)
                    this.listener.OnChangeItem(this.focusIndex,
                            this.rightToLeft);
                if (this.m_ContainerForm != null)
                {
                    this.m_bIsNeedtorepaint = true;
                    this.m_ContainerForm.repaint();
                }
                else
                {
                    repaint();
                }
                break;
        }

        return false;
    }

    /**
     * Same as a key traverse, including the listener call.
     */
    public void ScrollList(int direction)
    {
        traverse(direction, 0, 0, null);
    }

    public void traverseOut()
    {
    }

    public void keyPressed(int key)
    {
        int action = getGameAction(key);
        // Digit keys 1 to 8, '#' and '*' override the game action with their raw key code, so they
        // never count as FIRE.
        if (((key > Canvas.KEY_NUM0) && (key < Canvas.KEY_NUM9)) || (key == Canvas.KEY_POUND) || (key == Canvas.KEY_STAR))
            action = key;

        // Only FIRE reaches the listener, with the row inside the window; GetSelectedIndex adds
        // topIndex for the item index.
        if (action == Canvas.FIRE)
            if (this.listener != null)
                this.listener.OnAction(this.focusIndex);
    }

    public void FocusIsGained()
    {
    }

    /**
     * Splits taps between the row area and the scroll bar strip, using the bar side that matches
     * the layout. Inside the row area, row n is hit only strictly between its top and bottom; with
     * a 12-pixel font row 0 takes y 1 to 11 and row 1 y 16 to 26, and taps on the 3-pixel gaps do
     * nothing. A hit notifies the listener and then sets the focus.
     */
    public void pointerReleased(int x, int y)
    {
        int xLeft = 0;
        int xRight = this.rightEdge;
        if (this.hasScrollBar)
        {
            if (this.rightToLeft)
            {
                xRight = this.rightEdge;
                xLeft = this.scrollBarWidth + 1;
            }
            else
            {
                xLeft = 0;
                xRight -= this.scrollBarWidth;
            }
        }
        // The row area stops 3 pixels above the content height, matching the frame.
        int yBottom = getMinContentHeight() - 3;
        if (x >= xLeft && x <= xRight && y >= 0 && y <= yBottom)
        {
            // Hit test the item rows
            int yTo = this.font.getHeight();
            int yFrom = 0;
            int index = 0;
            // Rows are tested until one would end at or below yBottom, so a partial last row
            // cannot be hit.
            while (yTo < yBottom)
            {
                if (y > yFrom && y < yTo)
                {
                    if (this.listener != null)
                        this.listener.OnChangeItem(index, this.rightToLeft);
                    SetFocusItem(index);
                    return;
                }
                yFrom = yTo + 3;
                yTo = yTo + this.font.getHeight() + 3;
                index++;
            }
            return;
        }
        // Outside the row area, a tap in the bar below the thumb scrolls down one item and a tap
        // above it scrolls up one, after telling the listener.
        if (this.hasScrollBar)
        {
            if (this.rightToLeft)
            {
                if (x >= 0 && x <= xLeft && y >= this.thumbBottom && y <= getMinContentHeight())
                {
                    if (this.listener != null)
                        this.listener.OnVScroll(Canvas.DOWN, this.rightToLeft);
                    scrollOnce(Canvas.DOWN);
                    return;
                }
                if (x >= 0 && x <= xLeft && y <= this.thumbTop && y >= 0)
                {
                    if (this.listener != null)
                        this.listener.OnVScroll(Canvas.UP, this.rightToLeft);
                    scrollOnce(Canvas.UP);
                    return;
                }
            }
            else
            {
                if (x >= xRight && x <= this.rightEdge && y >= this.thumbBottom && y <= getMinContentHeight())
                {
                    if (this.listener != null)
                        this.listener.OnVScroll(Canvas.DOWN, this.rightToLeft);
                    scrollOnce(Canvas.DOWN);
                    return;
                }
                if (x >= xRight && x <= this.rightEdge && y > 0 && y <= this.thumbTop)
                {
                    if (this.listener != null)
                        this.listener.OnVScroll(Canvas.UP, this.rightToLeft);
                    scrollOnce(Canvas.UP);
                    return;
                }
            }
        }
    }

    public void pointerPressed(int pointerX, int pointerY) {
    }
    
    /**
     * Scrolls the window one item without moving the focus row, clamping at both ends as traverse
     * does. It neither calls the listener nor touches state; directions other than UP and DOWN do
     * nothing.
     */
    public final void scrollOnce(int direction)
    {
         
        if (direction == Canvas.DOWN)
        {
            
        	this.scrollPos += 1;
            this.scrollDelta += 1;
            this.scrollOffset += 1;
            this.topIndex += 1;

            if (this.scrollDelta >= this.scrollRemainder)
            {
                this.scrollDelta = this.scrollRemainder;
            }
            if (this.scrollPos > this.maxScroll)
            {
                this.topIndex -= 1;
                this.scrollPos = this.maxScroll;
                this.scrollOffset = this.maxScroll;
            }
            restartScroll();
            if (this.m_ContainerForm != null)
            {
                this.m_bIsNeedtorepaint = true;
                this.m_ContainerForm.repaint();
            }
            else
            {
                repaint();
            }
        }
        else if (direction == Canvas.UP)
        {
            
        	this.scrollPos -= 1;
            this.scrollOffset -= 1;
            this.topIndex -= 1;
            this.scrollDelta -= 1;

            if (this.scrollDelta <= 0)
            {
                this.scrollDelta = 0;
            }
            if (this.scrollOffset < 0)
            {
                this.topIndex += 1;
                this.scrollPos = 0;
                this.scrollOffset = 0;
            }
            restartScroll();
            if (this.m_ContainerForm != null)
            {
                this.m_bIsNeedtorepaint = true;
                this.m_ContainerForm.repaint();
            }
            else
            {
                repaint();
            }
        }
    }
    
    /**
     * Absolute item index: topIndex 4 and focus row 2 give item 6.
     */
    public int GetSelectedIndex()
    {
        return this.topIndex + this.focusIndex;
    }

    /**
     * Positions the window so the item is visible. An index in the first window keeps topIndex 0;
     * otherwise, when a full window still fits after the index, the item is put on row
     * visibleCount - half, or on the matching row of the last window near the end. With 6 rows and
     * 20 items, index 8 gives topIndex 5 and row 3, index 17 gives topIndex 14 and row 3. No
     * repaint or listener call is made.
     */
    public void SetSelectedIndex(int index)
    {
        int count = (this.items != null ? this.items.length : 0);
        if (this.choiceLoader != null)
            count = this.choiceLoader.GetListCount();

        int half = this.visibleCount / 2;
        if (index >= this.visibleCount)
        {
            if (index + this.visibleCount <= count)
            {
                this.focusIndex = (this.visibleCount - half);
                this.topIndex = (index - this.visibleCount + half);
                // The scroll counters are set to the new topIndex.
                this.scrollPos = (index - this.visibleCount + half);
                this.scrollOffset = (index - this.visibleCount + half);
                this.scrollDelta = (index - this.visibleCount + half);
                if (this.scrollDelta >= this.scrollRemainder)
                    this.scrollDelta = this.scrollRemainder;
                restartScroll();
            }
            else
            {
                this.focusIndex = (this.visibleCount - (count - index));
                this.topIndex = (count - this.visibleCount);
                this.scrollPos = this.maxScroll;
                this.scrollOffset = this.maxScroll;
                this.scrollDelta = this.scrollRemainder;
                restartScroll();
            }
        }
        else if (index < this.visibleCount)
        {
            this.focusIndex = index;
            this.topIndex = 0;
            this.scrollPos = 0;
            this.scrollOffset = 0;
            this.scrollDelta = 0;
            restartScroll();
        }
    }

    /**
     * Like UpdateList but rows come from the loader; buildDisplayItems returns at once because the
     * loader is set, so right-to-left shaping happens during paint.
     */
    public final void updateChoices(MobmeChoiceLoader choiceLoader, int initialTopIndex)
    {
        this.textOverflow = false;

        this.choiceLoader = choiceLoader;
        this.topIndex = initialTopIndex;
        this.anchorIndex = this.topIndex;
        this.itemCount = (this.choiceLoader != null ? this.choiceLoader
                .GetListCount() : 0);
        this.widestItem = "";
        this.hScroller.m_HScrollCounter = 0;
        this.widestWidth = 0;
        buildDisplayItems();
        computeScrollMetrics();
        restartScroll();
        if (this.m_ContainerForm != null)
        {
            this.m_bIsNeedtorepaint = true;
            this.m_ContainerForm.repaint();
        }
    }

    /**
     * Lets the inner scroller request a repaint of the control it belongs to.
     */
    public static void repaintCtrl(MobmeListCtrl listCtr) {
        listCtr.repaint();
    }

    // Slides overlong item text back and forth while running.
    public class TextHScroller implements Runnable
    {
        /**
         * Ticks the text is currently shifted; paint multiplies it by scrollStep.
         */
        public int m_HScrollCounter = 0;
        /**
         * Keeps the run loop going; restartScroll clears it to stop this scroller.
         */
        public boolean m_IsRun;
        /**
         * Ticks to move forward before sliding back.
         */
        public int scrollLength;

        /**
         * Waits one second, then every 500 ms moves the text one tick forward until counter
         * reaches scrollLength. Then counter jumps to twice scrollLength and counts down, moving
         * the text back, and on reaching scrollLength again pauses another 500 ms and restarts at
         * 0. With scrollLength 3 the shift goes 1, 2, 3, 2, 1, 0. A repaint is requested after
         * every tick, and any exception in the loop ends the thread silently.
         */
        public void run()
        {
            try
            {
                Thread.sleep(1000L);
            }
            catch (InterruptedException e)
            {
                e.printStackTrace();
            }
            try
            {
                int counter = 0;
                while (this.m_IsRun)
                {
                    if (counter < this.scrollLength)
                    {
                        Thread.sleep(500L);
                        this.m_HScrollCounter += 1;
                        counter++;
                    }
                    else
                    {
                        if (counter == this.scrollLength)
                        {
                            counter = 2 * this.scrollLength;
                        }
                        Thread.sleep(500L);
                        this.m_HScrollCounter -= 1;
                        counter--;
                        if (counter == this.scrollLength)
                        {
                            Thread.sleep(500L);
                            counter = 0;
                        }
                    }
                    if (m_ContainerForm != null)
                    {
                        MobmeListCtrl.this.m_bIsNeedtorepaint = true;
                        m_ContainerForm.repaint();
                    }
                    else
                    {
                        repaintCtrl(MobmeListCtrl.this);
                    }
                }
            }
            catch (Exception ex) {}
        }
    }

}
