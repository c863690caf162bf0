/*
 * Provides a check box one default-font row high and as wide as the owning displayable. The box
 * sits at the left edge, or at the right edge with the label to its left when the text is Arabic.
 * The checked flag is toggled by FIRE or key 5, or by a pointer press inside the box. It is read
 * and set through IsChecked and Check.
 */
package SelroZo;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class MobmeCheckBox extends CustomComponent {
	public String label	 = "";
	public Displayable  displayable = null;
	public boolean arabic = false;
	public boolean checked = false;
	public Font font = null;
	/**
	 * MobmeCheckBox constructor
	 * @param label : label for this check box
	 * @param displayable : which displayable owns this check box
	 * @param display : which display will display this check box
	 * @param arabic : whether the label is arabic
	 */
	public MobmeCheckBox(String label,Displayable displayable, Display display,boolean arabic)
	{
		this.label	= label;
		this.displayable = displayable;
		this.arabic = arabic;
		// The label is converted once here, so paint draws the stored string as it is.
		if(this.arabic == true)
		   this.label = ArabicUtils.ArabicString(this.label);
		 
		font = Font.getDefaultFont();
	}
	
	
	public boolean IsChecked()
	{
		return checked;
	}
	
	public void Check(boolean check)
	{
		this.checked = check;
	}
	
	
	public int getMinContentWidth() {
		return  displayable.getWidth();
	}
	
	
	/**
	 * The extra 2 pixels leave a 1 pixel margin above and below the box, whose side is exactly the
	 * font height.
	 */
	public int getMinContentHeight() {
		return font.getHeight()+2; 
	}
	
	
	public int getPrefContentWidth(int height) {
		return  displayable.getWidth();
	}
	
	
	public int getPrefContentHeight(int width) {
		return font.getHeight()+2;
	}

	
	
	public void paint(Graphics g, int w, int h) {

		int currentColor = g.getColor();
		g.setColor(255, 255, 255);
		
		g.fillRect(0, 0, w, h);
		g.setColor(0x00000000);
	
		 if(arabic == true)
			 drawRtlItem(g,w,h);
		 else 
			 drawLtrItem(g,h);

		g.setColor(currentColor);
	}
	
	/**
	 * The box is a black square with a white inner square inset 2 pixels. For example, a font 14
	 * pixels high gives a 14x14 box at (x,1), an inner 10x10 area at (x+2,3), and a tick from
	 * (x+5,8) to (x+4,10) to (x+7,6).
	 */
	public final void drawBox(Graphics g,int x) {
		int boxSize = getMinContentHeight() - 2;

		g.setColor(0x00000000);
		g.fillRect(x, 1, boxSize, boxSize);
		g.setColor(0x00FFFFFF);
		g.fillRect(x + 2, 3, boxSize - 4, boxSize - 4);
		g.setColor(0x00000000);

		if (checked == true) {
			// draw check mark
			g.drawLine(x + 5, 1 + boxSize / 2, x + boxSize / 3, 1 + boxSize - 5);
			g.drawLine(x + boxSize / 3, 1 + boxSize - 5, x + boxSize - 7, 6);
		}

	}
	
	public final void drawRtlItem(Graphics g,int w,int h) {
		// With h equal to box size plus 2, the box spans x from w-h-2 to w-4, and the label ends 2
		// pixels left of it.
		drawBox(g,w-h-2);
		g.drawString(label, w-h-4, 2, Graphics.RIGHT | Graphics.TOP);
		
	}
	
	public final void drawLtrItem(Graphics g,int h) {
		drawBox(g,2);
		// The box spans x from 2 to h, so the label starts 4 pixels after that.
		g.drawString(label, h + 4, 2, Graphics.LEFT | Graphics.TOP);
		
	}
	
	public void keyPressed(int keyCode)
	{
		super.keyPressed(keyCode);
		
		int keyAction = getGameAction(keyCode);
		// Digit codes 1 to 8, pound and star keep their raw code instead of a game action, which
		// is how key 5 is recognised below.
		if((keyCode >Canvas.KEY_NUM0 && keyCode <Canvas.KEY_NUM9)||keyCode == Canvas.KEY_POUND || keyCode == Canvas.KEY_STAR)
			keyAction = keyCode;
		
		if (keyAction == Canvas.FIRE ||keyAction == Canvas.KEY_NUM5 )
        {
				checked = !checked;
				rePaint();
        } 
	}
	
	/**
	 * The base class first asks the container form to give this item focus. The hit test then uses
	 * the minimum content sizes rather than the painted ones, and matches the box area of the
	 * current text direction.
	 */
	public void pointerPressed(int x, int y) {

    	
        super.pointerPressed(x, y);
 
        int w = getMinContentWidth();
        int h = getMinContentHeight();
        
        if(arabic == true)
        {
	        if ( x > w-h-2 && x < w-2  && y > 1 && y < h-1) {
					checked = !checked;
	        }
        }
        else
        {
	        if ( x > 2 && x < h+2  && y > 1 && y < h-1) {
					checked = !checked;
	        }
        	
        }
    }
	
	public void FocusIsGained()
	{
		
	}
	
	/**
	 * The empty body replaces the base class's forwarding to CustomItem, so a release does nothing
	 * here.
	 */
	public void pointerReleased(int x, int y){}
}
