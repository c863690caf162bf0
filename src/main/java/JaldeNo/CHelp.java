/*
 * Shows a scrollable page of help text on a canvas and swaps the topic through its screen
 * commands. loadHelp picks a resource by the selected language, decodes it into helpText, and
 * wrapText breaks that text into lines and resets the scroll state. paint draws up to linesPerPage
 * of those lines from scrollOffset, right-aligned for Arabic, then drawScrollBar adds a thumb
 * sized by scrollStep. keyPressed moves scrollOffset one line at a time, and Back returns to the
 * screen passed to the constructor.
 */
package JaldeNo;

import SelroZo.ArabicUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class CHelp  extends Canvas implements CommandListener
{
	public Display  display;
	public String helpText;
	  public Command backCommand             = new Command(I18NSupport.getMessage("Back"),Command.BACK, 0);
	  public Command  indexCommand             = new Command(I18NSupport.getMessage("Quran.Index"),Command.SCREEN, 0);
	  public Command  bookmarksCommand             = new Command(I18NSupport.getMessage("Bookmarks.Command"),Command.SCREEN, 1);
	  public Command  searchCommand             = new Command(I18NSupport.getMessage("Search"),Command.SCREEN, 2);
	  public Command languageCommand             = new Command(I18NSupport.getMessage("Quran.Language"),Command.SCREEN, 4);
	/**
	 * Wrapped lines of the current topic, rebuilt by wrapText on each load; paint reads them by
	 * index.
	 */
	public Vector    lines = new Vector();
	public Font      font;
  /**
   * Count of whole lines that fit below the 5-pixel top margin, set by wrapText from the canvas
   * height.
   */
  public int linesPerPage = 0;
  /**
   * Index of the first line drawn; keyPressed keeps it between 0 and lines.size() - linesPerPage,
   * and each load resets it to 0.
   */
  public int scrollOffset = 0;
public int scrollStep;
  public int scrollBarWidth = 6;
	public Displayable previousScreen;


	/**
	 * Topic "1" is loaded and wrapped here, so its lines use whatever getWidth and getHeight
	 * report at construction.
	 */
	public CHelp(Display disp, Displayable prev)
	{
		font = Font.getFont(Font.FACE_MONOSPACE,Font.STYLE_PLAIN,Font.SIZE_SMALL);

    display = disp;
    previousScreen = prev;
    loadHelp("1");

    addCommand(backCommand);
    addCommand(indexCommand);
    addCommand(bookmarksCommand);
    addCommand(searchCommand);
    addCommand(languageCommand);

    setCommandListener(this);
  }

  private void loadHelp(String filename)
  {
	  InputStream is;
		// Arabic selects the resource with no suffix and any other language appends "_e"; e.g.
		// filename "Search" gives /Res/Help/Search_e.Data.
		if ( I18NSupport.getSelectedLang() == I18NSupport.ARABIC )//arabic
    	is = CHelp.class.getResourceAsStream("/Res/Help/"+filename+".Data");
		else
	    is = CHelp.class.getResourceAsStream("/Res/Help/"+filename+"_e"+".Data");
    // A missing resource leaves is null, so the read throws; the catch only prints the trace, and
    // the previous text and lines stay.
    try
    {
      // Reads to the end of the file, whatever available() reports or a single read returns.
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      byte buf[] = new byte[512];
      int length;
      while ((length = is.read(buf)) > 0)
        out.write(buf, 0, length);
      byte data[] = out.toByteArray();

      String res = "";

      // Skip the two signature bytes and decode little-endian UTF-16 pairs
      for (int i = 2; i < data.length- 3; i += 2)
      {
        // Each pair is low byte then high byte, so bytes 0x41 then 0x00 give 'A'.
        char c = makeChar(data[i],data[i + 1]);
        res = res + c;
      }

      helpText = res;
      // wrapText consumes helpText, so it must run after this assignment and only once per load.
      wrapText();
    }

    catch (Exception e1)
    {
      e1.printStackTrace();
    }
  }

  public static char makeChar(byte b0, byte b1)
  {
    // b0 is masked to 0–255 so a negative low byte cannot sign-extend over the high byte; the cast
    // to char drops any bits of b1 above 16.
    return (char) (((char) b1 << 8) | (b0 & 0xff));
  }
	  /**
	   * Back only switches screens; every other command loads its topic, which resets scrolling,
	   * and the repaint at the end shows it.
	   */
	  public void commandAction(Command command, Displayable displayable) {
		    if (command == backCommand) {
		      display.setCurrent(previousScreen);
		    }
		    else if (command == bookmarksCommand) {
			      loadHelp("Bookmraks");

		    }
		    else if (command == searchCommand) {
			      loadHelp("Search");

		    }
		    else if (command == languageCommand) {
			      loadHelp("Lang");

		    }
		    else if (command == indexCommand)
		      loadHelp("Index");

		    repaint();
		}




	  public void paint(Graphics g)
	  {
	    int x;
	    // Text starts 5 pixels from the top; x is the right edge minus 5 for Arabic and 5 from the
	    // left otherwise, matching the anchors used below.
	    int y = 5;
      g.setColor(255,255,255);
      g.fillRect(0,0,this.getWidth(), this.getHeight());
      g.setColor(0,0,0);
	    g.setFont(font);
	    if ( I18NSupport.getSelectedLang() == I18NSupport.ARABIC )//arabic
	    	x = this.getWidth()-5 ;

          else
	    	x = 5 ;

	    // Stops at the page size or the end of the list, so a short topic draws fewer lines.
	    for (int i = scrollOffset; i < scrollOffset + linesPerPage && i < lines.size(); i++) {

	    	if ( I18NSupport.getSelectedLang() == I18NSupport.ARABIC )//arabic
	    	{
	    	

	    	 g.drawString(ArabicUtils.ArabicString((String)lines.elementAt(i)), x, y, Graphics.TOP | Graphics.RIGHT);
	    	
	    	}
	    	else
	    	     g.drawString((String) lines.elementAt(i), x, y,Graphics.TOP | Graphics.LEFT);
	    	
	      y += font.getHeight();
	    	     
	    }
      drawScrollBar(g);	    
	  }
	  
	  
	  

	  public void keyPressed(int key) {
	    // Only the UP and DOWN game actions move the view; other keys just repaint.
	    int action = getGameAction( key);
	    
	    if (action == Canvas.UP)
	    {
	      if (scrollOffset > 0)
	        scrollOffset--;
	    }
	    else if (action == Canvas.DOWN)
	    {
	      // Down stops once the last line is on screen: with 30 lines and 12 per page,
	      // scrollOffset tops out at 18.
	      if (scrollOffset + linesPerPage < lines.size())
	        scrollOffset++;
	    }
	    repaint();
	  }
	  
	  

	  /**
	   * Breaks helpText at spaces, adding each word to the current line while its width plus a
	   * space stays under width - 10, else starting a new line. helpText is cut down as words are
	   * taken, so afterwards it holds only the last word.
	   */
	  private void wrapText()
	  {
		  int newline = 0;
		  String sub = "";
		    lines.removeAllElements();
		    String line = "";
		    scrollOffset = 0;
		    int width = getWidth();

		    // Example: height 180 and font height 14 give 175 / 14 = 12 lines.
		    linesPerPage = (getHeight() - 5) / font.getHeight();
		    // The bar track between the two 5-pixel end caps drawn by drawScrollBar.
		    int h = getHeight() - 10;/*height of text*/
		    
		    int i = helpText.indexOf(" ");
		    while (i != -1) {

		      String word = helpText.substring(0, i);
		 
		      //check if newline
		      if ( word.indexOf("\r\n") != -1 )
		      {
		    		 // word is a prefix of helpText, so the first "\r\n" in helpText is the one
		    		 // inside word and this index is valid for word as well.
		    		 newline = helpText.indexOf("\r\n");
		    		 sub = word.substring(0,newline);//take word before newline

		    		 //check if it can be added in line

		    		     if ( (font.stringWidth(line) + font.stringWidth(sub) +
			              font.stringWidth(" ")) < (width - 50))
		    		      	                	    		         
						       {
		    		    	   line += (sub + " ");
		    		
		    		

						       } 
		    		     else
		    		     {
		    		    	 lines.addElement(line);              
		    		    	 line = "";
		    		     
				    		 line += (sub + " ");
				    
		    		     }
					      // Flushing here makes the newline end the line even when the text before
					      // it is short; the part before it is held to width - 50.
					      lines.addElement(line); 
					      line = "";
		    		 //take word after newline
					 word = word.substring(newline + 2);
		      }
		      

	      
		      if ((font.stringWidth(line) + font.stringWidth(word) +
		           font.stringWidth(" ")) < width - 10) {
		        line += (word + " ");
		      }
		      else {
		        lines.addElement(line);
		        line = "";
		        line += word + " ";
		      }
		      
		      // Drops the word and its space; text after the last space is handled after the loop.
		      helpText = helpText.substring(++i);
		      i = helpText.indexOf(" ");
		     
		   }
		    if (helpText.length() > 0) {
		      if ( (font.stringWidth(line) + font.stringWidth(helpText) +
		            font.stringWidth(" ")) < (width - 10)) {
		        line = line + helpText;
		      }
		      else {
									  lines.addElement(line); 
									  line = "";

			    		    	  line = helpText;

			    	  }
		    }
				      // The final line is always added, even when it is empty.
				      lines.addElement(line);              

		  
		  
		    // Pixel height of the scroll thumb: the text height split over the number of scroll
		    // positions plus one. Example: h=190, 30 lines and 12 per page gives 190/19=10. When
		    // the lines fit on one page the thumb fills the bar.
		    scrollStep = (h / Math.max(1, lines.size() + 1 - linesPerPage));
		  }  
	  private void drawScrollBar(Graphics g)
	  {
	    int width = getWidth();
	    int height = getHeight();
	    int x = 0;
	    // The bar sits on the left edge for Arabic, where x stays 0, and on the right edge
	    // otherwise.
	    if ( I18NSupport.getSelectedLang() != I18NSupport.ARABIC )//arabic
	    	x = width - scrollBarWidth;
	    
	    g.setColor(200,200,200);
	    g.drawRect(x,0,scrollBarWidth,height);

	    g.setColor(150,150,150);
	    g.fillRect(x + 1,0, scrollBarWidth - 1,5);
	    g.fillRect(x + 1,height - 5,scrollBarWidth - 1,5);

	    g.setColor(100,100,100);
	    // The thumb starts below the top cap and moves scrollStep pixels per line scrolled:
	    // scrollStep 10 and scrollOffset 3 put its top at 35.
	    g.fillRect(x + 1,5 + (scrollStep * scrollOffset),scrollBarWidth - 1,scrollStep);
	  }  
}
