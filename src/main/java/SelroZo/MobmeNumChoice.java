/*
 * Numeric spinner item that holds an index into the range minValue..maxValue, paints the value
 * between two arrow buttons, and lets the user pick a new value. LEFT and RIGHT in traverse step
 * the index and start a repeat thread; run keeps stepping while the shared upPressed or
 * downPressed flag stays set, and keyReleased clears those flags. FIRE opens a separate form with
 * a numeric edit box, and its Done command parses the text back into the index. The selection
 * listener hears the final index once per key release and once per accepted Done.
 */
package SelroZo;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class MobmeNumChoice extends CustomComponent implements CommandListener, Runnable, IMobeEditListener  {

	
	/**
	 * Rebuilt from minValue + selIndex on every paint that draws a value.
	 */
	public String	valueText 						=	"";

	public int		minValue 						=	-1;
	public int		maxValue 						=	-1;

	/**
	 * Number of selectable values, inclusive of both ends; for example, 1..10 gives 10, and valid
	 * indexes are then 0..9.
	 */
	public int		itemCount 						=	-1;
	
	public Displayable parentScreen		=	null;

	public MobmeChoiceListener	selListener			=	null;
	
	public Display	display						=	null;
	public boolean arabic         	 					=   	false;
	public Font	font;
	/**
	 * Set by RIGHT and read by paint, for the highlight, and by run, to keep stepping down;
	 * traverse and keyReleased clear it.
	 */
	public boolean downPressed 					=	false;
	/**
	 * Set by LEFT and read by paint and run the same way, stepping up.
	 */
	public boolean upPressed 						=	false;
	/**
	 * While true, paint returns at once and draws nothing.
	 */
	public boolean locked 							=	false;

	/**
	 * Offset from minValue, so -1 means nothing is chosen yet and paint then draws no number.
	 */
	public int		selIndex;
	
	public MobmeForm form = null;
	public MobmeEdit edit = null;

	/**
	 * The repeat thread of the latest LEFT or RIGHT press; an older one stops stepping.
	 */
	public Thread repeatThread = null;

	public MobmeNumChoice(String label, Displayable parentScreen, Display display, Font font, boolean arabic, int minValue, int maxValue) {
		this.parentScreen	=	parentScreen;
		this.display		=	display;
		this.arabic      	=   	arabic;
		this.font			=	font;
		
		this.selIndex		=	-1;

		this.minValue		=	minValue;
		this.maxValue		=	maxValue;
		
		// For example, minValue 5 and maxValue 10 give 6 items.
		itemCount = maxValue - minValue + 1;

		// The form's two commands are told apart in commandAction by priority: 0 is Back and 1 is
		// Done.
		form = new MobmeForm();
		form.addCommand(new Command(I18NSubSupport.getMessage("Back"), Command.BACK, 0));
		form.addCommand(new Command(I18NSubSupport.getMessage("Done"), Command.OK, 1));	
		
		// Digits read left to right in either language, so the box is a left-to-right field.
		edit = new MobmeEdit("", form, display, font, false);
		edit.setNumericMode(true);
		edit.SetListenerForDirection(this);
		form.append(edit);
		
		form.setTitle(I18NSubSupport.getMessage("EnterN"));
		
		// Back and Done on the edit form arrive in this object's commandAction.
		form.setCommandListener(this);

	}
	
	public void setSelListener( MobmeChoiceListener listener) {
		this.selListener		=	listener;
	}

	/**
	 * Minimum content width in pixels.
	 *
	 * @return min content dimensions
	 */
	public int getMinContentWidth() {
		return parentScreen.getWidth();
	}

	/**
	 * Minimum content height in pixels.
	 *
	 * @return min content dimensions
	 */
	public int getMinContentHeight() {
		// One text line plus 4 pixels for the frame.
		return font.getHeight() + 4;
	}

	/**
	 * Preferred content width in pixels.
	 *
	 * @return int preferred dimensions
	 */
	public int getPrefContentWidth(int height) {
		return parentScreen.getWidth();
	}

	public int getPrefContentHeight(int width) {
		return font.getHeight() + 4;
	}
	
	/**
	 * Paint
	 */
	public void paint(Graphics g, int w, int h){
		
		if(locked == true){
			return;
		}
		
		// Saved so the caller's colour is restored after the buttons are drawn.
		int tempColor = g.getColor();
		
		g.setColor(0xe8f0f8);
		g.fillRect(0, 0, w, h);
		
		g.setColor(0);
		g.drawRect(1, 1, w - 5, h - 2);
		
		// Each arrow is half the inner height wide; for example, h 20 gives 8.
		int buttonWidth = (h - 4) /2;		
		
		// In Arabic mode the arrows sit at the left and the number is right-aligned; otherwise the
		// arrows sit at the right.
		if( arabic == true )
		{
			
			if(upPressed == true)
			{
				g.setColor(0x3c4b62);
				g.fillRect(2, 2, buttonWidth + 3 + 2, h - 6 + 3);
				g.setColor(0xe8f0f8);
			} else {
				g.setColor(0x3c4b62);
			}
			
			// The left-pointing arrow belongs to LEFT, so it is highlighted by upPressed.
			g.fillTriangle(3, h/ 2, buttonWidth+3 , 3, buttonWidth + 3, h - 3);
			
			if( downPressed == true)
			{
				g.setColor(0x3c4b62);
				g.fillRect(buttonWidth + 3 + 3, 2, buttonWidth + 3 + 2, h - 6 + 3);
				
				g.setColor(0xe8f0f8);
			} else {
				g.setColor(0x3c4b62);
			}
			
			g.fillTriangle(buttonWidth + 3 + 6, 3, buttonWidth + 3 + 6, h - 3, buttonWidth*2 + 3 + 6, h/2);
			
		} else {
			
			// left edge of the arrow buttons, which sit at the right side
			int x = w - (buttonWidth * 2 + 3 + 9) - 5;
			
			if(upPressed == true)
			{
				g.setColor(0x3c4b62);
				g.fillRect(x + 3 - 1, 2, buttonWidth + 3 + 2, h - 6 + 3);
				
				g.setColor(0xe8f0f8);
			} else {
				g.setColor(0x3c4b62);
			}
			
			g.fillTriangle(x + 3, h/ 2, x + buttonWidth + 3, 3, x + buttonWidth + 3, h - 3);
			
			if( downPressed == true)
			{
				g.setColor(0x3c4b62);
				g.fillRect(x + buttonWidth + 3 + 3, 2, buttonWidth + 3 + 2, h - 6 + 3);
				
				g.setColor(0xe8f0f8);
			} else {
				g.setColor(0x3c4b62);
			}
			
			g.fillTriangle(x + buttonWidth + 3 + 6, 3, x + buttonWidth + 3 + 6, h - 3, x + buttonWidth*2 + 3 + 6, h/2);
		}
		g.setColor(tempColor);
		
		// With no selection only the frame and the arrows are shown.
		if(selIndex == -1){
			return;
		}
		if(selIndex >= 0 && selIndex < itemCount)
		{
			// For example, minValue 5 and selIndex 2 give "7".
			valueText = Integer.toString(minValue + selIndex);
			
			if(valueText == "")
			{
				return;
			}
			else if( arabic )
			{
				// The clip keeps a long number out of the arrow area; for example, h 20 gives a
				// left clip edge of 27.
				g.setClip( (buttonWidth * 2 + 3 + 6) + 2, 3, 
						w - ( (buttonWidth * 2 + 3 + 6) + 4) - 5 , h - 6);
				
				g.drawString(valueText, w - 8, 1, Graphics.RIGHT | Graphics.TOP);
			} else {
				// For example, h 20 gives a clip width of w - 28, which ends where the arrows
				// begin.
				g.setClip( 2, 3, 
						w - (buttonWidth * 2 + 3 + 9) , h - 6);
				
				g.drawString(valueText, 5, 0, Graphics.LEFT | Graphics.TOP);
			}
		}
		
	}
	
	/**
	 * LEFT and RIGHT step the value; UP and DOWN leave the item.
	 */
	public boolean traverse(int nextGameAction, int w, int h, int[] visRect_inout) {

		// True keeps focus inside this item; UP and DOWN return false so the form moves focus.
		boolean retVal = true;
		// Clearing both flags first means a held step in the old direction stops before the new
		// one starts.
		upPressed = false;
		downPressed = false;
		
		switch (nextGameAction) {
		
		case Canvas.UP:
			retVal = false;
			break;
		case Canvas.DOWN:
			retVal = false;
			break;
		case Canvas.LEFT :
			break;
		case Canvas.RIGHT :
			break;
			
		case Canvas.FIRE:	
			break;
			
		case Canvas.GAME_B:
			break;
			
		case Canvas.GAME_A:   
			break;
			
		case Canvas.GAME_C:
			break;
			
		case Canvas.GAME_D:
			break;	
						
		}

	    switch(nextGameAction)
	    {
		    case Canvas.GAME_A:
			    break;
		    // LEFT raises the index up to itemCount - 1; from -1 it moves to 0, which is minValue.
		    case Canvas.LEFT:
		    	upPressed = true;
		        if( selIndex < itemCount - 1 ) 
		        {
		            selIndex++;
		        }
		        
		        rePaint();
		        
		        // keeps stepping while the key is held
		        repeatThread = new Thread(this);
		        repeatThread.start();
		        
		        break;
		    // RIGHT lowers the index down to 0; from -1 nothing changes, because -1 > 0 is false.
		    case Canvas.RIGHT:
		    	downPressed = true;
		        if( selIndex > 0 ) 
		        {
		            selIndex--;
		        }
		        
				rePaint();
		        
				// A new thread starts on every press; each one ends once keyReleased clears the
				// flags or a newer press starts its own.
				repeatThread = new Thread(this);
				repeatThread.start();
		        break;

	    }
	
		return retVal;
		
	}
	
	public void traverseOut() {
	}
	
	public void keyPressed(int keyCode) {
		
		int gameAction = getGameAction(keyCode);
			
		// Keys '1' to '8', '#' and '*' keep their raw code, so they never match a game action case
		// below; for example, '5' becomes 53, not FIRE.
		if(keyCode > '0' && keyCode < '9' || keyCode == '#' || keyCode == '*')
		{
			gameAction = keyCode;
		}
	    
		switch (gameAction)
		{			
		
			case Canvas.FIRE:
				
				// The box is seeded with the current value; with no selection it shows minValue -
				// 1.
				edit.SetString(Integer.toString(selIndex + minValue));
				display.setCurrent(form);
				
				form.RefreshScreen();
	
				break;
				
				
		}

	}
	
	
	public void keyReleased(int keyCode){
		
		// Clearing the flags ends the repeat thread at its next loop check and removes the
		// highlight.
		upPressed = false;
		downPressed = false;	
		rePaint();
		
		int gameAction = getGameAction(keyCode);
			
		if(keyCode > '0' && keyCode < '9' || keyCode == '#' || keyCode == '*')
		{
			gameAction = keyCode;
		}
	    
		switch (gameAction)
		{			
		
			// The listener hears only the final index of a LEFT or RIGHT press, not each repeated
			// step.
			case Canvas.LEFT:
			case Canvas.RIGHT:
				if (selListener != null) {
					selListener.OnSelectionChanged(this, selIndex);
				}
		}

	}
	
	public void keyRepeated(int keyCode) {
				
	}
	
	public void SetPos( int pos )
	{
		// A position outside 0..itemCount-1 is ignored without repainting, so -1 cannot be set
		// here.
		if(pos >= 0 && pos < itemCount)
		{
			this.selIndex = pos;
		} else
		{
			return;
		}
		
		rePaint();
	}
	
	public int GetPos()
	{
		return this.selIndex;
	}
	
	public int GetValue()
	{
		// With no selection this gives minValue - 1.
		return minValue + selIndex;
	}
	
	public String GetString(int item) 
	{
		
		if(item >= 0 && item < itemCount) 
		{
			
			return Integer.toString(selIndex + minValue);
		}
		else 
		{
		  return "";
		}
		
	}
	
	public void commandAction(Command c, Displayable d) {
		
		if (d == form) {
			
			// Done: the constructor added it with priority 1.
			if (c.getPriority() == 1) {

				String val = edit.GetString();
								
				// Empty or non-numeric input counts as out of range.
				int newValue = minValue - 1;
				try {
					newValue = Integer.parseInt(val);
				} catch (NumberFormatException e) {
				}

				// For minValue 5 and maxValue 10 this accepts 5..10, since 10 < 11; "12" or "abc"
				// is rejected and the form stays on screen.
				if (newValue >= minValue && newValue < itemCount + minValue) {
		
					// For example, 8 - 5 gives index 3.
					selIndex = newValue - minValue;
					
					display.setCurrent(parentScreen);
					try {
						((MobmeForm) parentScreen).RefreshScreen();
					} catch (Exception e) {

					}
					if (selListener != null) {
						selListener.OnSelectionChanged(this, selIndex);
					}
				}				
			}

			// Back returns without changing selIndex or notifying the listener.
			if (c.getPriority() == 0) {
			
				display.setCurrent(parentScreen);
				try {
					((MobmeForm) parentScreen).RefreshScreen();
				} catch (Exception e) {
					
				}
			}
		}
		
	}
	
	public void run() {

		try {
			// The first repeated step comes only after a 1-second hold.
			Thread.sleep(1000);
		} catch (InterruptedException e1) {
			e1.printStackTrace();
		}	
		
		// Holding for 3 seconds gives about (3000 - 1000) / 200 = 10 extra steps.
		while((upPressed || downPressed) && Thread.currentThread() == repeatThread) {

					try {
						Thread.sleep(200);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}

					// The index stays within 0..itemCount-1, so holding at either end only
					// repaints.
					if(upPressed == true){
					        if( selIndex < itemCount - 1 ) 
					        {
					            selIndex++;
					        }
					     
					        rePaint();
					} else if(downPressed == true){
					        if( selIndex > 0 ) 
					        {
					            selIndex--;
					        }
					        
							rePaint();
					}

		}
				
	}
	
	public void Reset( int minValue, int maxValue )
	{
		
		this.minValue		=	minValue;
		this.maxValue		=	maxValue;
		
		itemCount = maxValue - minValue + 1;
		
		// The selection returns to minValue without a repaint or a listener call; for example,
		// Reset(0, 59) gives 60 items.
		selIndex = 0;
		
	}
	
	public void Lock( boolean lock )
	{
		
		this.locked	=	lock;
		
		// Locking skips a repaint, so the last drawn image stays until unlocked.
		if( !lock )
		{
			rePaint();
		}
		
	}
	
	/**
	 * The edit is the only control of its form: Done reads its text, and there is no other
	 * control to move the focus to.
	 */
	public void OnEditChange(String text) {
	}

	public void OnPressPrevious() {
	}

	public void OnPressNext() {
	}
	
}
