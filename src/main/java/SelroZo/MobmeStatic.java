/*
 * Single-line text item that cannot take focus: when its parent is a MobmeForm, the constructor
 * asks the form to skip it. paint fills the item white and draws the text in the caller's colour.
 * In Arabic mode the text is shaped on each paint and right-aligned. setLabel puts new text in the
 * body instead of the item label.
 */
package SelroZo;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class MobmeStatic extends CustomComponent {

	public String text = "";

	public Displayable parentScreen		=	null;
	public boolean arabic         	 					=   	false;
	public Font	font;
	
	public MobmeStatic(String text, Displayable parentScreen, Display display, Font font, boolean arabic) {
	
		// Focus is disabled before any field is set, and only for MobmeForm parents.
		if (parentScreen instanceof MobmeForm) {
			MobmeForm f = (MobmeForm) parentScreen;

			f.DisableFocus(this);			
		}
		
		this.text = text;
		this.parentScreen	=	parentScreen;
		this.arabic      	=   	arabic;
		this.font			=	font;

	}
	
	

	public int getMinContentWidth() {
		return parentScreen.getWidth();
	}

	public int getMinContentHeight() {
		return font.getHeight() + 2;
	}

	public int getPrefContentWidth(int height) {
		return parentScreen.getWidth();
	}

	public int getPrefContentHeight(int width) {
		return font.getHeight() + 2;
	}
	
	/**
	 * Paint
	 */
	public void paint(Graphics g, int w, int h){
		
		int tempColor = g.getColor();
		
		g.setColor(0xffffff);
		// The fill is drawn in white, then the caller's colour is put back for the text.
		g.fillRect(0, 0, w, h);
		
		g.setColor(tempColor);	
		
		if(text == ""){
			return;
		}
		
		
		if (arabic == true ) {
			
			g.drawString(ArabicUtils.ArabicString(text), w - 5, 1, Graphics.RIGHT | Graphics.TOP);		
			
		} else {
			
			g.drawString(text, 0, 0, Graphics.LEFT | Graphics.TOP);
			
		}

		
	}
	
	public void setLabel(String text)
	{
		// The item's own label is emptied so that the text shows only in the body.
		super.setLabel("");
		this.text = text;
		
		rePaint();
	}
	
	
}
