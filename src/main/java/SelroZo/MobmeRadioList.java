/*
 * Single-choice vertical list with an optional label row above its items. focusIndex is the
 * highlighted row, moved by UP and DOWN in traverse; selIndex is the chosen row, set from
 * focusIndex by FIRE, which also notifies selChangeListener. Create must run before sizing or
 * painting, since the size and paint methods read items, which starts as null. In Arabic mode the
 * label and items are shaped through ArabicUtils and drawn right-aligned with the radio circle on
 * the right.
 */
package SelroZo;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class MobmeRadioList extends CustomComponent {

	public Displayable parentScreen		=	null;
	public boolean arabic         	 					=   	false;
	public Font	font;
	
	public MobmeRadioList$MobmeRadioSelChangeListener selChangeListener = null;
	
	/**
	 * Highlighted row, or -1 when the list is empty.
	 */
	public int focusIndex;
	/**
	 * Chosen row, or -1 for none; Create resets it.
	 */
	public int selIndex;
	
	public String[] items;
	
	public int bgColor = 0xe8f0f8;
	public String label;
	
	public MobmeRadioList(String label, Displayable parentScreen, Display display, Font font, boolean arabic) {
		this.parentScreen	=	parentScreen;
		this.arabic      	=   	arabic;
		this.font			=	font;
		
		focusIndex		=	-1;
		selIndex		=	-1;
		
		this.items = null;

		this.label = label;
		
		if (this.arabic) {
			this.label = ArabicUtils.ArabicString(this.label);
		}
	}
	
	/**
	 * Fills the list with the given items.
	 * @param items
	 */
	public void Create( String[] items )
	{

		// The array is kept, not copied, so in Arabic mode the caller's entries are rewritten in
		// place.
		this.items = items;

		
		for (int i=0; i < this.items.length; i++) {
			if (arabic) {
				this.items[i] = ArabicUtils.ArabicString(this.items[i]);
			}
		}

		if (this.items.length > 0) {
			focusIndex = 0;
		} else {
			focusIndex = -1;
		}
		this.selIndex = -1;
		
		rePaint();
	}
	
	public boolean traverse(int nextGameAction, int w, int h, int[] visRect_inout) {
		
		boolean retVal = true;
				
		switch (nextGameAction) {

		case Canvas.UP:
			// At the first row, or in an empty list, UP hands focus back to the form.
			if (focusIndex <= 0) {
				retVal = false;
			} else {
				focusIndex--;
				rePaint();
			}
			break;
			
		// LEFT and RIGHT always leave the list.
		case Canvas.LEFT :
			retVal = false;
			break;
			
		case Canvas.RIGHT :
			retVal = false;
			break;
			
		case Canvas.DOWN:
			// In an empty list focusIndex is -1 and items.length - 1 is -1, so DOWN also leaves.
			if (focusIndex == items.length - 1) {
				retVal = false;
			} else {
				focusIndex++;
				rePaint();
			}
			break;
						
		}	
	    
		return retVal;
		
	}
	
	public void traverseOut() {
	}

	public int getMinContentWidth() {
		return parentScreen.getWidth();
	}

	public int getMinContentHeight() {
		// Each item takes one text line plus 4 pixels, plus one more such row for a non-empty
		// label; for example, 3 items, font height 16 and a label give 80.
		return (items.length * (font.getHeight() + 4)) + ((label != null && label.length() > 0) ? font.getHeight() + 4 : 0);
	}

	public int getPrefContentWidth(int height) {
		return parentScreen.getWidth();
	}

	public int getPrefContentHeight(int width) {
		return (items.length * (font.getHeight() + 4)) + ((label != null && label.length() > 0) ? font.getHeight() + 4 : 0);
	}
	
	/**
	 * Paint
	 */
	public void paint(Graphics g, int w, int h){
		
		int tempColor = g.getColor();
		
		g.setColor(bgColor);
		g.fillRect(0, 0, w, h);
		
		g.setColor(0);
		g.drawRect(1, 1, w - 5, h - 2);
		
		if (arabic == true ) {
			paintRightAligned(g, w);			
		} else {
			paintLeftAligned(g, w);
		}
		
		g.setColor(tempColor);	
		
	}
	
	public final void paintRightAligned(Graphics g, int w) {
		if (label != null && label.length() > 0) {
			g.drawString(label, w - 5, 2, Graphics.RIGHT | Graphics.TOP);
		}
		int yp = font.getHeight() + 4;
		// xp is the right edge of the text, leaving room for the circle drawn just to its right.
		int xp = w - 5 - font.getHeight() - 2;
		boolean hasFocus = true;

		// The highlight shows only while the form reports this list as focused; for any other
		// parent it always shows.
		if (parentScreen instanceof MobmeForm) {
			MobmeForm f = (MobmeForm) parentScreen;

			hasFocus = (f.getFocusedItem() == this);
		}

		for (int i=0; i < items.length; i++) {
			
			if (i == focusIndex && hasFocus == true) {
				
				g.setColor(0x0000ff);
				g.fillRect(1, yp, w - 2, font.getHeight() + 4);
				g.setColor(0xffffff);
				
			} else {
				g.setColor(0);
			}
			
			paintRadioButton(g, xp + 2, yp + 2, i);
			
			g.drawString(items[i], xp, yp + 2, Graphics.RIGHT | Graphics.TOP);
			
			yp += font.getHeight() + 4;
			
		}
	}
	
	public final void paintLeftAligned(Graphics g, int w) {
		if (label != null && label.length() > 0) {
			g.drawString(label, 5, 2, Graphics.LEFT | Graphics.TOP);
		}
		int yp = font.getHeight() + 4;
		int xp = 5 + font.getHeight() + 2;
		boolean hasFocus = true;
		
		if (parentScreen instanceof MobmeForm) {
			MobmeForm f = (MobmeForm) parentScreen;

			hasFocus = (f.getFocusedItem() == this);
		}

		for (int i=0; i < items.length; i++) {
			
			if (i == focusIndex && hasFocus == true) {
				
				g.setColor(0x0000ff);
				g.fillRect(1, yp, w-2, font.getHeight() + 4);
				g.setColor(0xffffff);
				
				
			} else {
				g.setColor(0);
			}
			
			paintRadioButton(g, 5, yp + 2, i);
			
			g.drawString(items[i], xp, yp + 2, Graphics.LEFT | Graphics.TOP);
			
			yp += font.getHeight() + 4;
			
		}
	}
	
	public final void paintRadioButton(Graphics g, int x, int y, int index) {
		// For example, font height 16 gives a 12-pixel circle and an 8-pixel dot inset by 2.
		int size = font.getHeight() - 4;
		
		g.drawArc(x, y + 2, size, size, 0, 360);
		
		if (index == selIndex) {
			
			g.fillArc(x + 2, y + 4, size - 4, size - 4, 0, 360);
			
		}
	}
	
	public int GetSelPos()
	{
		return this.selIndex;
	}
	
	public void SetSelPos( int id )
	{
		// Stores id as given, with no repaint and no listener call.
		this.selIndex = id;
	}
	
	public void keyPressed(int keyCode) {

		
		int gameAction = getGameAction(keyCode);

		// Keys '1' to '8', '#' and '*' keep their raw code, so they never match FIRE.
		if(keyCode > '0' && keyCode < '9' || keyCode == '#' || keyCode == '*')
		{
			gameAction = keyCode;
		}
	    
		switch (gameAction)
		{			
		
		case Canvas.FIRE:

			// In an empty list this sets the selection to -1.
			selIndex = focusIndex;
			
			if (selChangeListener != null) selChangeListener.OnSelChange(selIndex);
			
			rePaint();
			
			break;
						
		}

	}
	
	
}
