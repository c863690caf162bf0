/*
 * Shows an about screen that fills the owning displayable with a white background, five centred
 * text lines stacked from the top, and an optional image. The constructor prepares everything up
 * front. It converts the lines with ArabicUtils when needed, loads the image from a resource path
 * and sets the owner's title. paint() then only lays out and draws. Drawing needs at least five
 * lines; with fewer only the white background is drawn.
 */
package SelroZo;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class MobmeAboutWithImage extends CustomComponent {
	public String  title			= "";
	public String[] lines;
	public Displayable displayable = null;
	public boolean    arabic       = false;
	public Image      image        = null;
	
	/**
	 * MobmeAboutWithImage constructor
	 * @param title : title set on the owning displayable
	 * @param lines : text lines of the about screen
	 * @param imagePath : resource path of the image
	 * @param displayable : which displayable owns this item
	 * @param display : which display will display this item
	 * @param arabic : whether the text is arabic
	 */
	public MobmeAboutWithImage(String title,String[] lines,String imagePath,Displayable displayable, Display display,boolean arabic)
	{
		this.title			= title;
		this.lines			= lines;
		this.displayable	= displayable;
		this.arabic			= arabic;
		// The caller's array is rewritten in place, because this.lines is the same array object
		// that was passed in.
		if(this.arabic == true)
		{
			for(int i =0;i<this.lines.length;i++)
				this.lines[i] = ArabicUtils.ArabicString(this.lines[i]);
		}
		// If the resource cannot be loaded, the image stays null and drawAboutText simply skips
		// it, so the screen still shows its text.
		try{
			 this.image = Image.createImage(imagePath);
			}catch(Exception ex){
				 ex.printStackTrace();
				 image = null;
				}
		this.displayable.setTitle(title);
	}
	
	/**
	 * Both sizes follow the owning displayable, so the item claims the whole screen.
	 */
	public int getMinContentWidth() {
		return  displayable.getWidth();
	}
	
	public int getMinContentHeight() {
		return displayable.getHeight();
		 
	}
	
	public int getPrefContentWidth(int height) {
		return  displayable.getWidth();
	}
	
	
	public int getPrefContentHeight(int width) {
		return displayable.getHeight();
		 
	}

	
	
	public void paint(Graphics g, int w, int h) {

		int currentColor = g.getColor();
		g.setColor(0x00FFFFFF);
		
		g.fillRect(0, 0, w,h);
		g.setColor(0x00000000);
	
		// The caller's font is saved here because drawAboutText switches fonts several times.
		Font currentFont = g.getFont();
		drawAboutText(g,w);

		g.setColor(currentColor);
		g.setFont(currentFont);
	}
	
	public final void drawAboutText(Graphics g,int aboutWidth) {
		
		
		if(lines == null || lines.length<5)
			return;
		
		int top = 0;
		
		// draw title
		Font font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD,
				Font.SIZE_MEDIUM);
		g.setFont(font);
		g.drawString(lines[0], aboutWidth / 2, top + 10, Graphics.HCENTER
				| Graphics.TOP);
		top += font.getHeight() + 10;
		top += 4;

		if(image != null)
		  g.drawImage(image, 1, top, 0);
		
		font = Font
				.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL);
		g.setFont(font);
		g.drawString(lines[1], aboutWidth / 2, top, Graphics.HCENTER
				| Graphics.TOP);
		top += font.getHeight();
		top += 4;
 
		font = Font
				.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL);
		g.setFont(font);
		g.drawString(lines[2], aboutWidth / 2, top, Graphics.HCENTER
				| Graphics.TOP);
		top += font.getHeight();
		top += 4;

		font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN,
				Font.SIZE_SMALL);
		g.setFont(font);
		g.drawString(lines[3], aboutWidth / 2, top, Graphics.HCENTER
				| Graphics.TOP);
		top += font.getHeight();
		top += 4;

		font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN,
				Font.SIZE_SMALL);
		g.setFont(font);
		g.drawString(lines[4], aboutWidth / 2, top, Graphics.HCENTER
				| Graphics.TOP);
		// The last advance of top is not used afterwards.
		top += font.getHeight();
	}

	
}
