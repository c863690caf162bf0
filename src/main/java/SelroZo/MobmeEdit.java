/*
 * Implements a one-line text entry field for keypad phones, in which digit keys step through rows
 * of characters and a separate thread commits the cycling character after a pause. keyPressed
 * edits text and caretPos through cycleChar, which looks up a row picked by keyToIndex in
 * whichever table currentKeys points at, while paint works out the caret's pixel position and
 * scrolls the view to keep it visible. The commit thread and the blink thread are started lazily
 * by paint and end through keyShown and blinkShown, which share this object's lock with paint.
 * Caret and edit changes, as well as focus moves, are reported to an optional listener.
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
 * Multi-tap text field: each digit key cycles through a row of characters, and a character is
 * committed once 2500 ms pass without a key press. Its two threads run while its screen is shown.
 */
public class MobmeEdit extends CustomComponent implements CommandListener, Runnable
{
    public int backgroundColor = 0xE8F0F8;
 
    public String text = "";
    public Font font;
    public Displayable displayable = null;
    public boolean rightToLeft = false;
    public boolean m_bIsTraversedOut = true;

    /**
     * Number of characters before the caret in the logical text, from 0 to text.length(); paint
     * clamps it back into range.
     */
    public int caretPos;
    public boolean m_bIsDrawCaret;
    /**
     * Horizontal pixel shift of the drawn text, never below 0; paint changes it by 10 px per
     * repaint to follow the caret.
     */
    public int scrollOffset;

    /**
     * Time of the last key press that started or advanced a character, or -1 when no character is
     * cycling.
     */
    public long lastKeyTime = -1;
    /**
     * Turns on the yellow highlight behind the cycling character; keyPressed sets it and run
     * clears it when the character commits.
     */
    public boolean showPendingChar = false;
    /**
     * While true, the first non-star character typed replaces the whole text; UP and DOWN set it
     * again.
     */
    public boolean atWordStart = true;
    /**
     * Set by run when a cycling character commits, so the listener is told once after the commit.
     */
    public boolean textChanged = false;

    public final static int BORDER_WIDTH = 2;
    public final static int VPAD = 2;


    public IMobeEditListener listener = null;

    // the commit time-out thread and the caret blink thread, null while none runs
    public Thread keyThread = null;
    public Thread blinkThread = null;
    public Runnable blinker = null;

    private boolean numericMode = false;
    /**
     * Active key table, indexed by keyToIndex; the constructor and setNumericMode point it at one
     * of the three tables below.
     */
    private char[][] currentKeys = null;
    /**
     * Each digit row ends with its digit, so repeated presses run through the letters, reach the
     * digit and then wrap back to the first entry.
     */
    private char[][] latinKeys =
    {          
		{'.', ',', '-', '?', '!', '\'', '@', ':', '1'}, 
		{'a', 'b', 'c', '2'}, 
		{'d', 'e', 'f', '3'},          
		{'g', 'h', 'i', '4'},            
		{'j', 'k', 'l', '5'},            
		{'m', 'n', 'o', '6'},                                
		{'p', 'q', 'r', 's', '7'},         
		{'t', 'u', 'v', '8'},              
		{'w', 'x', 'y', 'z', '9'},               
		{'*'},                            
		{'0', '+'},                                             
		{' '}                          
	};

    /**
     * Single-entry rows for numeric mode; the star row holds '\0', which cycleChar returns as "no
     * character", so star types nothing here.
     */
    private char[][] digitKeys =
    {
		{'1'},
		{'2'},
		{'3'},
		{'4'},
		{'5'},
		{'6'},
		{'7'},
		{'8'},
		{'9'},
		{'\0'},
		{'0'},
		{'\0'}
	 };

    /**
     * Same row layout as latinKeys, so keyToIndex serves both tables.
     */
    private char[][] arabicKeys =
    {
		{'.', ',', '-', '?', '!', '\'', '@', ':', '1'},
		{'\u0628', '\u062A', '\u0629', '\u062B', '2'},
		{'\u0627', '\u0623', '\u0625', '\u0622', '\u0621', '\u0626', '\u0624', '3'},
		{'\u0633', '\u0634', '\u0635', '\u0636', '4'},
		{'\u062F', '\u0630', '\u0631', '\u0632', '5'},
		{'\u062C', '\u062D', '\u062E', '6'},
		{'\u0646', '\u0647', '\u0648', '\u064A', '\u0649', '7'},
		{'\u0641', '\u0642', '\u0643', '\u0644', '\u0645', '8'},
		{'\u0637', '\u0638', '\u0639', '\u063A', '9'},
		{'*'},
		{'0', '+'},
		{' '}
	};

    public void SetListenerForDirection(IMobeEditListener l)
    {
        listener = l;
    }

    /**
     * Only stores state and builds the blink runnable; no thread starts until the first paint.
     */
    public MobmeEdit(String _txt, Displayable _displayable, Display _display, Font _font, boolean _isRightToLeft)
    {
        text = _txt;
        displayable = _displayable;
        rightToLeft = _isRightToLeft;
        font = _font;		        
        caretPos = 0;
        m_bIsDrawCaret = true;
        scrollOffset = 0;

        // A thread runs the 2500 ms commit timeout loop in run(); paint starts it and the one
        // below, and they run while the field's screen is shown.
        // Toggles the caret every 500 ms to make it blink.
        blinker =
                new Runnable()
                {

                    // Ends once blinkShown reports the screen hidden, which also clears
                    // blinkThread so that paint can start a new one.
                    public final void run()
                    {
                        while (blinkShown())
                        {
                            try
                            {
                                Thread.sleep(500);
                                m_bIsDrawCaret = !m_bIsDrawCaret;
                                rePaint();
                            }
                            catch (InterruptedException e)
                            {
                                // An interrupt is only logged; the loop then checks the screen
                                // again and carries on.
                                e.printStackTrace();
                            }

                        }

                    }
                };
       
        if (rightToLeft == true)
        {
            currentKeys = arabicKeys;
        }
        else
        {
           currentKeys = latinKeys;
        }
    }

    /**
     * Width follows the owning screen; heights come from the font field plus VPAD above and below.
     */
    public int getMinContentWidth()
    {
        return displayable.getWidth();
    }

    public int getMinContentHeight()
    {
        return font.getHeight() + VPAD * 2;
    }

    public int getPrefContentWidth(int height)
    {
        return displayable.getWidth();
    }

    public int getPrefContentHeight(int width)
    {
        return font.getHeight() + VPAD * 2;
    }
	
    public int getPreferredHeight()
    {
        return font.getHeight() + VPAD * 2;
    }

    // Override the paint method
    public void paint(Graphics g, int w, int h)
    {
        // The two threads end while the field's screen is hidden; a paint of the shown screen
        // starts them again.
        synchronized (this)
        {
            if (keyThread == null)
            {
                keyThread = new Thread(this);
                keyThread.start();
            }
            if (blinkThread == null)
            {
                blinkThread = new Thread(blinker);
                blinkThread.start();
            }
        }
        try
        {
            // The caller's colour is saved here and restored before returning, and every drawing
            // error is caught and logged.
            int color = g.getColor();
            Font f = Font.getDefaultFont();
            g.setFont(Font.getDefaultFont());
            int fontHeight = f.getHeight();
            g.setColor(backgroundColor); // fill the background
            g.fillRect(0, 0, w, h);            
            g.setColor(0x000000); // draw the borders
            g.drawRect(1, 1, w - BORDER_WIDTH - 3, h - BORDER_WIDTH);
            g.setColor(color);			
            // Get the text to display on screen
            boolean canShowPendingChar = ((lastKeyTime == -1) ? false : (System.currentTimeMillis() - lastKeyTime < 2500));
            // Text may have been shortened since the caret last moved, so the caret is pulled back
            // to the end.
            if (caretPos > text.length())
            {
                caretPos = text.length();
            }			

			
            // Copies the text so that the right-to-left conversion below never alters the stored
            // string.
            String txt = new String(text);
			
            if (rightToLeft == true)
            {
                txt = ArabicUtils.ArabicStringNoReversal(txt);
            }
			
            // See if there is a char pending
            char pending = (char) 0;
			
            // The character before the caret is the one still cycling while fewer than 2500 ms
            // have passed since the last press.
            if (canShowPendingChar == true)
            {				
                pending = txt.charAt(caretPos - 1);
            }

            // Pixel distance from the text start to the caret, measured on the reversed prefix;
            // for empty text it is 0.
            int width = ((txt.length() <= 0) ? 0 : f.stringWidth(ArabicUtils.StringReversal(txt.substring(0, caretPos))));

            // Caret x is width + 8 - scrollOffset; for example, with w = 176 and width = 170, 178
            // exceeds 176 - 14 = 162, so the view moves 10 px and later repaints keep moving it
            // until the caret fits.
            if ((width + BORDER_WIDTH * 4 - scrollOffset) > w - BORDER_WIDTH * 7)
            {
                scrollOffset += 10;
            }
            if ((width + BORDER_WIDTH * 4 - scrollOffset) < BORDER_WIDTH * 4)
            {
                scrollOffset -= 10;
            }
            // Scrolling back can overshoot past the start, so the offset is held at 0.
            if (scrollOffset < 0)
            {
                scrollOffset = 0;
            }
			
            // The yellow box is as wide as the pending glyph and ends at the caret, on the caret's
            // side for either direction.
            if (pending != 0 && showPendingChar)
            {
                String s = "" + pending;				
                int currentColor = g.getColor();
                g.setColor(0xFFFF00);
                if (rightToLeft == true)
                {									
                    int glyphwidth = f.stringWidth(s);										
                    g.fillRect(w - BORDER_WIDTH * 4  - width + scrollOffset,
                            VPAD, glyphwidth, fontHeight + VPAD - 1); // pending char background color
                }
                else
                {									
                    int glyphwidth = f.stringWidth(s);										
                    // Left-to-right: the box's right edge lands on the caret x, width + 5 -
                    // scrollOffset.
                    g.fillRect(width + BORDER_WIDTH * 2 + 1 - glyphwidth - scrollOffset,
                            VPAD, glyphwidth, fontHeight + VPAD - 1); // pending char background color
                }
                g.setColor(currentColor);
            }
			
            if (txt.length() > 0)
            {                                
                if (rightToLeft == true)
                {                    
                    // Set the clip to cut off the end characters
                    g.setClip(BORDER_WIDTH * 3 + 1, VPAD, w - (BORDER_WIDTH * 3 + 1) - (BORDER_WIDTH * 3 + 1),
                            h - VPAD - VPAD);
							
                    // A trailing parenthesis is left out of the reversed string (where it comes
                    // first) and drawn on its own, mirrored, at the far end of the text.
                    if (txt.endsWith("(") || txt.endsWith(")"))
                    {
                        // Skips the first character of the reversed string, the trailing
                        // parenthesis, and draws the rest anchored at the right edge.
                        g.drawSubstring(ArabicUtils.StringReversal(txt), 1, txt.length() - 1,
                                w - BORDER_WIDTH * 4 + scrollOffset, VPAD + 1, Graphics.RIGHT | Graphics.TOP);
						

                        g.drawString(txt.endsWith(")") ? "(" : ")", w - BORDER_WIDTH * 4 + scrollOffset	- g.getFont().stringWidth(txt)+ g.getFont().stringWidth("("), VPAD + 1, Graphics.RIGHT | Graphics.TOP);

                    }
                    else
					{
                        // Right-to-left text is reversed and anchored to its right end at w - 8,
                        // so scrollOffset moves it rightward.
                        g.drawString(ArabicUtils.StringReversal(txt),
                                w - BORDER_WIDTH * 4 + scrollOffset, VPAD + 1, Graphics.RIGHT | Graphics.TOP);
					}
					
                }
                else
                {
                    // Left-to-right text starts at x = 5, moved left by scrollOffset.
                    g.drawString(txt, BORDER_WIDTH * 2 + 1 - scrollOffset, VPAD + 1,
                            Graphics.LEFT | Graphics.TOP);
                }
            }
			
            // Draw the caret
            if (IsFocused() && m_bIsDrawCaret)
            {
                // The caret is drawn only while the field has focus and the blink flag is on; in
                // right-to-left mode its x is mirrored from the right edge.
                if (rightToLeft == true)
                {
                    g.drawLine(w - width - BORDER_WIDTH * 4 + scrollOffset,
                            VPAD, w - width - BORDER_WIDTH * 4 + scrollOffset, fontHeight + VPAD + 1);
                }
                else
                {
                    g.drawLine(width + BORDER_WIDTH * 2 + 1 - scrollOffset, VPAD,
                            width + BORDER_WIDTH * 2 + 1 - scrollOffset, fontHeight + VPAD + 1);
                }
            }
			
            g.setColor(color);
            g.setFont(f);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    public void keyPressed(int keyCode)
    {
	   	        
        // Digit, star and pound keys keep their raw key codes, so a digit that the device also
        // maps to a game action is still read as typing.
        int action = this.getGameAction(keyCode);
		

        if ((keyCode >= Canvas.KEY_NUM0 && keyCode <= Canvas.KEY_NUM9) || keyCode == Canvas.KEY_POUND || keyCode == Canvas.KEY_STAR)
        {
            action = keyCode;
	    }
	        // FIRE commits any cycling character at once by ending its time window.
	        if (action == Canvas.FIRE)
        {
            lastKeyTime = -1;				
        }
		
		
        // The pound key acts as backspace: it deletes the character before the caret. The listener,
        // if one is set, is called only while some text remains.
        if (keyCode == Canvas.KEY_POUND)
        {
            // Removes the character before the caret; with the caret at 0 the text is left as it
            // is.
            if (text.length() > 0 && caretPos > 0)
            {
                String front = text.substring(0, caretPos-1);
				
                String back = text.substring(caretPos);
                text = front + back;
                caretPos--;
            }
            lastKeyTime = -1;
            rePaint();
            // Unlike typed characters, which reach the listener only through run after the commit,
            // a deletion is reported at once.
            if (text.length() > 0 && listener != null)
            {

                listener.OnEditChange(text);
            }
            atWordStart = false;
            return;
        }
		
        // Each branch below splits the text at the caret into front and back, puts the chosen
        // character between them and joins them again.
        String front = "";
        String back = "";
        char pending = (char) 0;
        // A character is still cycling, so the press either advances it or, once the window has
        // passed, starts a new one.
        if (lastKeyTime != -1)
        {
            long now = System.currentTimeMillis();
            // In numeric mode, or after 2500 ms, the press inserts a fresh character at the caret
            // instead of changing the previous one.
            if (numericMode || (now - lastKeyTime >= 2500))
            {
                if (text.length() >= 1)
                {
                    front = text.substring(0, caretPos);
                    back = text.substring(caretPos);
                    text = front;
                }
                // Get the character that should be used
                char c = cycleChar(keyCode, (char)0);
                if (c != ((char)0))
                {
                    text += c;
                    text = text.concat(back);
                    caretPos++;
                    if (!numericMode)
                    {
                        lastKeyTime = System.currentTimeMillis();
                    }
                }
                else
                {
                    text = text.concat(back);
                }
            }
            else
            {
				
                // Within the window: the character before the caret becomes pending and is
                // removed; for example, pending 'a' on key 2 comes back as 'b' and the caret does
                // not move.
                if (text.length() >= 1)
                {
                    if (caretPos >= 1)
                    {
                        pending = text.charAt(caretPos - 1);

                        front = text.substring(0, caretPos - 1);
                    }
					
                    back = text.substring(caretPos);					
                    text = front;
                }
                // Get the character that should be used
                char c = cycleChar(keyCode, pending);
                // The cycled character takes the pending one's place and the 2500 ms window starts
                // again.
                if (c != ((char)0))
                {
                    text += c;
                    text = text.concat(back);
                    lastKeyTime = System.currentTimeMillis();
                }
                else
                {
                    // The key maps to no row, so the pending character is put back unchanged.
                    text += pending;
                    text = text.concat(back);
                }
            }
        }
        else
        {			
            // No character is cycling: the first press inserts the first character of the key's
            // row at the caret.
            if (text.length() >= 1)
            {
                front = text.substring(0, caretPos);
                back = text.substring(caretPos);
                text = front;
            }
            // Get the character that should be used
            char c = cycleChar(keyCode, (char)0);
            if (c != ((char)0))
            {
                text += c;
                text = text.concat(back);
                caretPos++;
                // In numeric mode the window never opens, so each press inserts a separate digit
                // and run sends no change event for it.
                if (!numericMode)
                    lastKeyTime = System.currentTimeMillis();
                // At the start of input keep only the newly typed character
                if (atWordStart && keyCode != Canvas.KEY_STAR)
                {
                    // For example, text "abc" followed by a press of 2 gives "a" with the caret at
                    // 1; star, which types a space, leaves the text as it is.
                    atWordStart = false;
                    if (text.length() > 1)
                    {
                        text = "" + c;
                        caretPos = 1;
                    }
                }					
            }
            else
            {
                // The key produced nothing, so the text after the caret is put back.
                text = text.concat(back);
            }
        }

        showPendingChar = true;
        rePaint();
    }


    public String GetString()
    {
        return text;
    }

    /**
     * Places the caret after the last character; a character still cycling is ended.
     */
    public void SetString(String new_val)
    {
        // The caret goes after the last character and any cycling character is ended.
        text = new_val;
        caretPos = text.length();		
        lastKeyTime = -1;
        rePaint();
    }

    public void commandAction(Command c, Displayable d)
    {
    }

    /**
     * Returns the character that comes after current on the key's row, wrapping to the first
     * entry, or the first entry when current is 0; it returns 0 for keys that have no row.
     */
    private char cycleChar(int keyCode, char current)
    {
        int index = keyToIndex(keyCode);
		
        if (index == -1)
        {
            return 0;
        }
		
        char[] k = currentKeys[index];
       
        int currIndex = 0;
		
        if (current != 0)
        {
			
            // The pending character belongs to a different key: it is appended to text, which
            // still holds only front at this point, and the caret moves past it. For example, "b"
            // then key 3 gives "b" followed by 'd'.
            if ((currIndex = indexInKey(index, current)) == -1)
            {
			
                text = text + current;
                caretPos++;
                return currentKeys[index][0];
            }
            else
            {
			
                // After the last entry, the digit itself, the row wraps to its first entry.
                if (currIndex == k.length - 1)
                {					
                    return currentKeys[index][0];
                }
                else
                {					
                    return currentKeys[index][currIndex + 1];
                }
            }			
        }
        else
        {
			
            return currentKeys[index][0];
        }		
    }

    /**
     * Position of character in the row at keyIndex of the current table, or -1 if the row does not
     * hold it or the index is out of range.
     */
    private int indexInKey(int keyIndex, char character)
    {       
		int returnIndex = -1;
		if (keyIndex >=0 && keyIndex < currentKeys.length)
		{
		
			char[] k = null;
			k = currentKeys[keyIndex];
			int index = 0;
			returnIndex = -1;

			while(index < k.length)
			{
				if(k[index] == character)
				{
					returnIndex =  index;
					break;
				}
				else
				{
					index++;
				}
			}		
		}
		return returnIndex;
    }

    /**
     * Maps key codes to table rows: 1 to 9 go to rows 0 to 8, 0 goes to row 10, star goes to row
     * 11, and anything else gives -1.
     */
    private static int keyToIndex(int keyCode)
    {
        int keyIndex;

        switch (keyCode)
        {
            // The 0 key has the row holding '0' and '+'.
            case Canvas.KEY_NUM0:
                keyIndex = 10;
                break;
				
            case Canvas.KEY_NUM1:
                keyIndex = 0;
                break;
				
            case Canvas.KEY_NUM2:
                keyIndex = 1;
                break;
				
            case Canvas.KEY_NUM3:
                keyIndex = 2;
                break;
				
            case Canvas.KEY_NUM4:
                keyIndex = 3;
                break;
				
            case Canvas.KEY_NUM5:
                keyIndex = 4;
                break;
				
            case Canvas.KEY_NUM6:
                keyIndex = 5;
                break;
				
            case Canvas.KEY_NUM7:
                keyIndex = 6;
                break;
				
            case Canvas.KEY_NUM8:
                keyIndex = 7;
                break;
				
            case Canvas.KEY_NUM9:
                keyIndex = 8;
                break;
			
            // Star gets the space row, which holds '\0' in digitKeys.
            case Canvas.KEY_STAR:
                keyIndex = 11;
                break;
			
            default:
                keyIndex = -1;
                break;
        }
        return keyIndex;
    }

    /**
     * Keeps the commit time-out thread running while the field's screen is shown.
     */
    public synchronized boolean keyShown()
    {
        if (displayable.isShown())
            return true;
        // Clearing the reference under the same lock that paint takes lets a later paint start a
        // new thread without running two at once.
        keyThread = null;
        return false;
    }

    /**
     * Keeps the caret blink thread running while the field's screen is shown.
     */
    public synchronized boolean blinkShown()
    {
        if (displayable.isShown())
            return true;
        blinkThread = null;
        return false;
    }

    /**
     * Wakes every 150 ms while the screen is shown; during a cycling window it repaints on each
     * tick, so the highlight and the scrolling catch up.
     */
    public void run()
    {
        try
        {
            int tick = 0;
            while (keyShown())
            {
                Thread.sleep(150);
                if (lastKeyTime != -1)
                {					
                    long now = System.currentTimeMillis();					

                    // Strictly more than 2500 ms after the last press, the character commits: the
                    // window closes, the highlight turns off, and a single change event follows.
                    if ((now - lastKeyTime > 2500))
                    {
                        lastKeyTime = -1;
                        showPendingChar = false;
                        textChanged = true;
                    }
                    rePaint();
                    // textChanged is cleared before the listener is called, so each commit is
                    // reported only once.
                    if (textChanged)
                    {
                        textChanged = false;

                        if (listener != null)
                            listener.OnEditChange(text);
                    }

                }
				
            }
        }
        catch (InterruptedException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Every direction returns true, whether or not it is handled, so focus is never passed on from
     * here; UP and DOWN leave it to the listener.
     */
    public boolean traverse(int dir, int viewportWidth, int viewportHeight, int[] visRect_inout)
    {
        if (rightToLeft == true)
        {
            switch (dir)
            {
                case Canvas.UP:
                {
                    // Previous Component
                    if (listener != null)
                    {
                        listener.OnPressPrevious();
                    }					
                    atWordStart = true;
                    return true;
                }
				
                case Canvas.DOWN:
                {
                    // Next Component
                    if (listener != null)
                    {
                        listener.OnPressNext();
                    }					
                    atWordStart = true;
                    return true;
                }
				
                // Right-to-left text runs from the right, so LEFT moves the caret further into the
                // text; both horizontal moves also commit any cycling character.
                case Canvas.LEFT:
                {
                    // Move caret left
                    if (caretPos < text.length())
                    {
                        caretPos++;
                    }
                    lastKeyTime = -1;
                    rePaint();
                    return true;
                }			
				
                case Canvas.RIGHT:
                {
                    // Move caret right
                    if (caretPos > 0)
                    {
                        caretPos--;
                    }
                    lastKeyTime = -1;
                    rePaint();
                    return true;
                }
            }			
        }
        else
        {

            switch (dir)
            {

                case Canvas.UP:
                {					
                    // Previous Component
                    if (listener != null)
                    {
                        listener.OnPressPrevious();
                    }					
                    atWordStart = true;

                    return true;
                }
				
                case Canvas.DOWN:
                {
                    // Next Component
                    if (listener != null)
                    {
                        listener.OnPressNext();
                    }
                    atWordStart = true;
                    return true;
                }				
				
                case Canvas.LEFT:
                {
                    // Move caret left
                    if (caretPos > 0)
                    {
                        caretPos--;
                    }
                    lastKeyTime = -1;
                    rePaint();
                    return true;
                }
			
                case Canvas.RIGHT:
                {
                    // Move caret right
                    if (caretPos < text.length())
                    {
                        caretPos++;
                    }

                    lastKeyTime = -1;
                    rePaint();
                    return true;
                }
            }
			
        }
       
        // Directions not handled above are still taken as handled.
        return true;
    }
	
    public void traverseOut()
    {	
        m_bIsTraversedOut = true;
    }

    public void SetKeyAction(MobmeForm form)
    {

    }

    public void FocusIsGained()
    {
    }

	 /**
	  * Switching off numeric mode picks the table from rightToLeft in the same way as the
	  * constructor.
	  */
	 public final void setNumericMode(boolean val) {
        numericMode = val;
        if (numericMode == false) {
            if (rightToLeft == true) {
                currentKeys = arabicKeys;
            } else {
                currentKeys = latinKeys;
            }
        } else {
            currentKeys = digitKeys;
        }
    }
}
