/*
 * A single-line text field drawn on a custom form that takes letters by multi-tap phone keys, with
 * Latin or Arabic rows, and can swap its text for an entry picked from a history list. keyPressed
 * edits the text around the caret index and stamps lastKeyTime, so a further press within 2.5
 * seconds cycles the char before the caret instead of inserting a new one. paint draws the text, a
 * highlight and the caret, and it starts two threads: one closes the multi-tap window once it
 * lapses, the other blinks the caret, and both stop when the parent screen is hidden. FIRE shows a
 * history form, and its Choose command or a list click copies the pick back and returns to the
 * parent.
 */
package SelroZo;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class MobmeEditWHistory extends CustomComponent implements CommandListener,Runnable,IMobeListListener
{
	/**
	 * Insertion point as a char index into text, kept within 0..text.length(); paint clamps it if
	 * the text has shrunk under it.
	 */
	public int m_iCaretPos;
	public boolean arabic;
	/**
	 * keyToIndex picks the rows: row 0 for key 1 through row 8 for key 9, row 10 for key 0 and row
	 * 11 for the star key. Cycling wraps from a row's last entry back to its first.
	 */
	private char[][] arabicKeyMap = {
        { '.', ',', '-', '?', '!', '\'', '@', ':', '1' },
        { '\u0628', '\u062A', '\u0629', '\u062B', '2' },
        { '\u0627', '\u0623', '\u0625', '\u0622', '\u0621', '\u0626', '\u0624', '3' },
        { '\u0633', '\u0634', '\u0635', '\u0636', '4' },
        { '\u062F', '\u0630', '\u0631', '\u0632', '5' },
        { '\u062C', '\u062D', '\u062E', '6' },
        { '\u0646', '\u0647', '\u0648', '\u064A', '\u0649', '7' },
        { '\u0641', '\u0642', '\u0643', '\u0644', '\u0645', '8' },
        { '\u0637', '\u0638', '\u0639', '\u063A', '9' },
        { '*' },
        { '0', '+' },
        { ' ' }
    };
	private char[][] latinKeyMap = {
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
	 * Set once in the constructor from arabic; a later change to arabic switches the drawing
	 * direction but not this map.
	 */
	private char[][] keyMap=null;
	public Display m_Display = null;
	public Displayable m_Parent = null;
	public int backgroundColor = 0xE8F0F8;
	public String text = "";
	public Font font;
	/**
	 * -1 until a history entry is chosen, then the list's selected index.
	 */
	public int historyIndex;
	public String[] history;
	/**
	 * Time in ms of the last char typed; -1 means no multi-tap window is open, so the next key
	 * inserts a new char rather than cycling one.
	 */
	public long lastKeyTime = -1;
	/**
	 * Set by each typed key and cleared by run once the window lapses; paint draws the yellow
	 * highlight only while it is set.
	 */
	public boolean showPendingChar = false;
	public boolean m_bIsDrawCaret;
	/**
	 * Horizontal scroll in pixels, never below zero, moved 10 pixels per paint to keep the caret
	 * in view.
	 */
	public int m_iScrollOffset;
	public int getM_iCaretPos() {
		return m_iCaretPos;
	}

	public void setM_iCaretPos(int pos) {
		m_iCaretPos = pos;
	}

	
		
	public MobmeForm historyForm = null; 
	public MobmeListCtrl historyList = null;
	// the key time-out thread and the caret blink thread, null while none runs
	public Thread keyThread = null;
	public Thread blinkThread = null;
	public Runnable blinker = null;
	
	public MobmeEditWHistory(String text1, Displayable d, Display disp, Font f, boolean isArabic,
			String[] historyItems) {
		m_Parent = d;
		m_Display = disp;
		text = text1;
		arabic = isArabic;
		font = f;
		history = historyItems;
		historyIndex = -1;

		m_iCaretPos = 0;
		m_bIsDrawCaret = true;
		m_iScrollOffset = 0;
		if (arabic)
			keyMap = this.arabicKeyMap;
		else
			keyMap = this.latinKeyMap;
		
		// The history form is built once; history can be replaced later through SetHistory and is
		// pushed into the list each time FIRE opens the form.
		historyForm = new MobmeForm();
		historyForm.setTitle(I18NSubSupport.getMessage("ChooseFromMenu"));
		historyForm.addCommand(new Command(I18NSubSupport.getMessage("Back"),
				Command.BACK, 0));
		historyForm.addCommand(new Command(I18NSubSupport.getMessage("Choose"),
				Command.OK, 1));
		historyList = new MobmeListCtrl("", historyForm,
				this.m_Display, Font.getDefaultFont(), arabic, history);
		historyList.SetDimension(historyForm.getWidth(), historyForm
				.getHeight() - 10);
		historyForm.append(historyList);
		// Registers this field as the list's listener, so a list click reaches OnAction.
		historyList.SetItemChangeListener(this);
		
		historyForm.setCommandListener(this);
		// run() clears the lastKeyTime after 2.5 seconds; it and the caret blink thread run
		// while the field's screen is shown, and paint starts them

		// caret blink thread
		blinker = new Runnable() {
			public final void run() {
				while (blinkShown()) {

					try {
						Thread.sleep(500);
						m_bIsDrawCaret = !m_bIsDrawCaret;
						// Repaints only while the field's own screen is current, so blinking does
						// not draw over the history form.
						if (m_Display.getCurrent()==m_Parent)
							rePaint();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		};
	}

	public int getMinContentWidth() {
		return m_Parent.getWidth();

	}

	public int getMinContentHeight() {
		// One text line plus 6 pixels for the border and the insets that paint uses.
		return font.getHeight() + 6;
	}

	public int getPrefContentWidth(int height) {
		return m_Parent.getWidth();
	}

	public int getPrefContentHeight(int width) {
		return font.getHeight() + 6;
	}

	public void paint(Graphics gr, int w, int h) {
		// The two threads end while the field's screen is hidden; a paint of the shown screen
		// starts them again.
		synchronized (this) {
			// Shares its lock with keyShown and blinkShown, so a new thread starts only after the
			// old one has nulled its field on the way out.
			if (keyThread == null) {
				keyThread = new Thread(this);
				keyThread.start();
			}
			if (blinkThread == null) {
				blinkThread = new Thread(blinker);
				blinkThread.start();
			}
		}
		int oldClr = gr.getColor();
		Font oldFont = gr.getFont();
		// Metrics come from the Graphics' current font, not from the font field.
		int fontHeight = oldFont.getHeight();

		gr.setColor(backgroundColor);
		gr.fillRect(0, 0, w, h);
		gr.setColor(0x000000);
		gr.drawRect(1, 1, w - 5, h - 2);
		gr.setColor(oldClr);

		boolean pendingCharAvailable = false;
		// Same 2.5 second window as keyPressed and run; the char before the caret is the one still
		// being cycled.
		if (lastKeyTime != -1) {
			long now = System.currentTimeMillis();
			if (now - lastKeyTime < 2500) {
				pendingCharAvailable = true;
			}
		}

		if (m_iCaretPos > text.length())
			m_iCaretPos = text.length();
		String drawText = new String(text);
		if (arabic)
			drawText = ArabicUtils.ArabicStringNoReversal(drawText);

		char pendingChar = '\0';
		if (pendingCharAvailable)
			pendingChar = drawText.charAt(m_iCaretPos - 1);

		// Pixel width of the text before the caret, measured on the reversed substring.
		int caretXPos;
		if (drawText.length() > 0)
			caretXPos = oldFont.stringWidth(ArabicUtils.StringReversal(drawText
					.substring(0, m_iCaretPos)));
		else
			caretXPos = 0;

		// Example: with w = 100, caretXPos = 85 and offset 0, 93 > 86, so the offset becomes 10.
		// The offset moves one 10 pixel step per paint, so a far caret comes into view over
		// several repaints.
		if ((caretXPos + 8) - m_iScrollOffset > w - 14)
			m_iScrollOffset += 10;
		if ((caretXPos + 8) - m_iScrollOffset < 8)
			m_iScrollOffset -= 10;
		if (m_iScrollOffset < 0)
			m_iScrollOffset = 0;

		// The highlight box sits against the caret, left of it for Latin text and right of it for
		// Arabic.
		if (pendingChar != '\0' && showPendingChar) {
			String p = "" + pendingChar;
			int c = gr.getColor();
			gr.setColor(0xffff00);
			if (arabic) {
				int cw = oldFont.stringWidth(p);
				gr.fillRect(w - 8 - caretXPos + m_iScrollOffset, 2, cw,
						fontHeight + 1);
			}

			else {
				int cw = oldFont.stringWidth(p);
				gr.fillRect(8 + caretXPos - cw - m_iScrollOffset, 2, cw,
						fontHeight + 1);
			}
			gr.setColor(c);

		}

		if (drawText.length() > 0) {
			if (arabic) {
				// The clip keeps scrolled text inside the border insets.
				gr.setClip(8, 2, w - 8 - 7, h - 2 - 2);
				String drawReversal = ArabicUtils.StringReversal(drawText);
				gr.drawString(drawReversal, w - 8 + m_iScrollOffset, 3,
						Graphics.RIGHT | Graphics.TOP);
			} else {
				gr.setClip(8, 2, w - 8 - 7, h - 2 - 2);
				gr.drawString(drawText, 8 - m_iScrollOffset, 3,
						Graphics.LEFT | Graphics.TOP);
			}
		}
		// The Arabic caret is measured from the right edge, mirroring the Latin position.
		if (IsFocused() && m_bIsDrawCaret)
			if (arabic) {
				gr.drawLine(w - caretXPos - 8 + m_iScrollOffset, 2, w
						- caretXPos - 8 + m_iScrollOffset, fontHeight + 3
						+ 1);
			} else {
				gr.drawLine(caretXPos + 8 - m_iScrollOffset, 2, caretXPos + 8
						- m_iScrollOffset, fontHeight + 3 + 1);
			}

	}

	public void keyPressed(int kCode) {

		// Digit, star and pound keys override the game action, so a device that maps one of them
		// to FIRE does not open the history list. Their codes, 35, 42 and 48 to 57, never equal
		// FIRE.
		int gameAction = getGameAction(kCode);
		if ((kCode >= Canvas.KEY_NUM0 && kCode <= Canvas.KEY_NUM9) || kCode == Canvas.KEY_POUND || kCode == Canvas.KEY_STAR)
			gameAction = kCode;

		// With a non-empty history, FIRE closes the multi-tap window, loads the current history
		// into the list with the first entry selected, and shows the form.
		if (gameAction == Canvas.FIRE && (history != null && history.length > 0)) {
			lastKeyTime = -1;
			historyIndex = 0;
			historyList.UpdateList(history, 0);
			historyList.SetSelectedIndex(0);
			m_Display.setCurrent(historyForm);
			return;
		}

		// '#' deletes the char before the caret
		if (kCode == Canvas.KEY_POUND) {
			// At caret 0 nothing is deleted, but the multi-tap window is still closed.
			if (text.length() > 0 && m_iCaretPos > 0) {
				String front = text.substring(0, m_iCaretPos - 1);
				String back = text.substring(m_iCaretPos);
				text = front + back;
				m_iCaretPos--;
			}
			lastKeyTime = -1;
			rePaint();
			return;
		}

		char lastChar = '\0';
		char ch;

		String front = "";
		String back = "";
		if (lastKeyTime != -1) {
			// check the time of the key pressed
			long keyPressedTime = System.currentTimeMillis();
			// Within 2.5 seconds of the last key the press may cycle the character just typed, so
			// the char before the caret is pulled out as lastChar and the text is cut at the
			// caret, with back holding the tail.
			if (keyPressedTime - lastKeyTime < 2500) {
				if (text.length() >= 1) { // reset the edit string, change the
											// lastChar
					if (m_iCaretPos >= 1) {
						front = text.substring(0, m_iCaretPos - 1);
						lastChar = text.charAt(m_iCaretPos - 1);
					}
					back = text.substring(m_iCaretPos);
					text = front;
				}
				// Example, Latin: text "ab", caret 2, 'b' typed by key 2 a second ago, and key 2
				// pressed again. Then front is "a", lastChar is 'b', back is "", nextKeyChar gives
				// 'c', and the text becomes "ac" with the caret unchanged.
				ch = nextKeyChar(kCode, lastChar);
				if (ch != '\0') {
					// The caret stays put because the new char replaces lastChar; the window is
					// renewed.
					text += ch + back;
					lastKeyTime = System.currentTimeMillis();
				} else {
					// keep the last char in text, as it does not have valid
					// entries
					text += lastChar + back;
				}
			} else {
				// The window has lapsed, so the text is split at the caret and the new char goes
				// after it, moving the caret on.
				if (text.length() >= 1) {
					front = text.substring(0, m_iCaretPos);
					back = text.substring(m_iCaretPos);
					text = front;
				}
				ch = nextKeyChar(kCode, '\0');
				if (ch != '\0') {
					text += ch + back;
					m_iCaretPos++;
					lastKeyTime = System.currentTimeMillis();
				} else
					text += back;
			}
		} else {
			if (text.length() >= 1) {
				front = text.substring(0, m_iCaretPos);
				back = text.substring(m_iCaretPos);
				text = front;
			}
			ch = nextKeyChar(kCode, '\0');

			if (ch != '\0') {
				text += ch + back;
				m_iCaretPos++;
				lastKeyTime = System.currentTimeMillis();
			} else
				text += back;
		}
		showPendingChar = true;
		rePaint();
		return;
	}

	public void SetString(String text1) {
		this.text = text1;
		lastKeyTime = -1;
	}

	public String GetString() {
		return text;
	}

	public void commandAction(Command comm, Displayable disp) {
		// Choose is the priority 1 command, Back is priority 0
		if (disp == historyForm) {
			if (comm.getPriority() == 1) {
				// Choose puts the picked entry in place of the text with the caret at its end;
				// both commands then show the parent again.
				historyIndex = historyList.GetSelectedIndex();
				if (history != null && historyIndex >= 0
						&& historyIndex < history.length) {
					text = history[historyIndex];
					m_iCaretPos = text.length();
				}
				m_Display.setCurrent(m_Parent);
				// RefreshScreen runs only if the parent is a MobmeForm; any exception, a failed
				// cast included, is swallowed, so the return to the parent still completes.
				try {
					((MobmeForm) m_Parent).RefreshScreen();
				} catch (Exception e) {

				}

			}
			if (comm.getPriority() == 0) {
				m_Display.setCurrent(m_Parent);
				try {
					((MobmeForm) m_Parent).RefreshScreen();
				} catch (Exception e) {

				}
			}
		}
	}

	/**
	 * Returns '\0' for keys with no row. Otherwise a lastChar from this key's row gives the next
	 * char in the row, wrapping from the last to the first. A lastChar from another key is put
	 * back into text with the caret moved past it, and the new key's first char is returned.
	 * Example: text "ab" at caret 2, key 3 in the window: the caller cuts the text to "a", here it
	 * becomes "ab" at caret 3, and 'd' makes "abd".
	 */
	private char nextKeyChar(int keyCode, char lastChar) {
		int index = keyToIndex(keyCode);
		int newIndex = 0;
		if (index == -1)
			return '\0';
		char c = 0;
		if (lastChar != '\0') {
			newIndex = indexOfChar(index, lastChar);
			if (newIndex == -1) {
				this.text += lastChar;
				this.m_iCaretPos++;
				c = keyMap[index][0];
			} else if (newIndex == keyMap[index].length - 1) {
				c = keyMap[index][0];
			} else {
				c = keyMap[index][newIndex + 1];
			}
		} else {
			c = keyMap[index][0];
		}
		return c;
	}

	/**
	 * Gives the key's position in the row, or -1 when the row is out of range or does not hold the
	 * key.
	 */
	private int indexOfChar(int row, char key) {
		if (row < 0 || row >= keyMap.length)
			return -1;
		char[] charArr = keyMap[row];
		for (int i = 0; i < charArr.length; i++) {
			if (charArr[i] == key)
				return i;
		}
		return -1;
	}

	/**
	 * The digit and star key codes equal their ASCII chars; star maps to row 11, the space row,
	 * and any other code gives -1.
	 */
	private static int keyToIndex(int keyCode) {
		switch (keyCode) {
		case '1':
			return 0;
		case '2':
			return 1;
		case '3':
			return 2;
		case '4':
			return 3;
		case '5':
			return 4;
		case '6':
			return 5;
		case '7':
			return 6;
		case '8':
			return 7;
		case '9':
			return 8;
		case '*':
			return 11;
		case '0':
			return 10;
		default:
			return -1;
		}

	}

	/**
	 * Keeps the key time-out thread running while the field's screen is shown.
	 */
	public synchronized boolean keyShown() {
		if (m_Parent.isShown())
			return true;
		// Nulling the field under the lock lets the next paint start a fresh thread.
		keyThread = null;
		return false;
	}

	/**
	 * Keeps the caret blink thread running while the field's screen is shown.
	 */
	public synchronized boolean blinkShown() {
		if (m_Parent.isShown())
			return true;
		blinkThread = null;
		return false;
	}

	/**
	 * Polls every 150 ms and repaints on each pass while a window is open. The pass that finds the
	 * window older than 2.5 seconds clears it and the highlight before its repaint.
	 */
	public void run() {
		try {
			while (keyShown()) {
				Thread.sleep(150); // poll, and clear the key time and char
									// after 2.5 seconds
				if (lastKeyTime != -1) {
					long now = System.currentTimeMillis();

					if ((now - lastKeyTime) > 2500) {
						lastKeyTime = -1;
						showPendingChar = false;
					}
					
					rePaint();
				}
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	public void SetHistory(String[] newHistory) {
		history = newHistory;
	}

	/**
	 * Arabic text runs right to left, so LEFT moves the caret toward the end of the string and
	 * RIGHT toward its start. UP and DOWN return false so focus can leave the field. Moving the
	 * caret closes the multi-tap window.
	 */
	public boolean traverse(int direction, int viewportWidth, int viewportHeight,
			int[] visRect_inout) {
		if (arabic) {
			switch (direction) {
			case Canvas.UP:
				return false;
			case Canvas.LEFT:
				if (m_iCaretPos < text.length())
					m_iCaretPos++;
				lastKeyTime = -1;
				rePaint();
				return true;

			case Canvas.RIGHT:
				if (m_iCaretPos > 0)
					m_iCaretPos--;
				lastKeyTime = -1;
				rePaint();
				return true;

			case Canvas.DOWN:
				return false;

			default:
				return true;
			}
		} 
		else {
			switch (direction) {
			case Canvas.LEFT:
				if (m_iCaretPos > 0)
					m_iCaretPos--;
				lastKeyTime = -1;
				rePaint();
				return true;
			case Canvas.RIGHT:
				if (m_iCaretPos < text.length())
					m_iCaretPos++;
				lastKeyTime = -1;
				rePaint();
				return true;

			case Canvas.UP:
				return false;

			case Canvas.DOWN:
				return false;

			default:
				return true;
			}
		}
	}

	public void traverseOut() {

	}

	// generated by choice click
	public void OnAction(int id) {
		// Same result as the Choose command, reached by a click in the history list.
		historyIndex = historyList.GetSelectedIndex();
		if (history != null && historyIndex >= 0
				&& historyIndex < history.length) {
			text = history[historyIndex];
			m_iCaretPos = text.length();
		}
		m_Display.setCurrent(m_Parent);
		try {
			((MobmeForm) m_Parent).RefreshScreen();
		} catch (Exception e) {

		}
	}

	public void OnChangeItem(int item, boolean rtl) {

	}

	public void OnVScroll(int dir, boolean rtl) {

	}

}
