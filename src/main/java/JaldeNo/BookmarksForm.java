/*
 * Shows the bookmark slots from the main window's bookmarkPages array in a two-column grid. Each
 * row is labelled with the surah name, number and verse of its page, or with a not-found message
 * when the slot is 0. DoModal builds the grid and commands, shows the form and sets the listener.
 * setupForm builds the same without showing, and restoreView later shows the form and sets the
 * listener. Commands are told apart only by priority, and each exit to the main window hands the
 * listener back to the midlet.
 */
package JaldeNo;

import SelroZo.MobmeForm;
import SelroZo.MobmeGridActionListener;
import SelroZo.MobmeGridControl;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;

public class BookmarksForm extends MobmeForm 
								implements CommandListener, MobmeGridActionListener {
	public BookmarksForm (JQuranMidlet midlet)
	{
		this.midlet = midlet;
	}

	public void DoModal ()
	{
		setTitle (I18NSupport.getMessage ("Bookmarks"));
		Display display = midlet.getDisplay();
		midlet.setCurrent(this);
		boolean rtl = I18NSupport.isArabic();
		buildGrid (rtl, display);
		addCommand(new Command(I18NSupport.getMessage("Bookmark.display"), Command.SCREEN,
				0));
		addCommand(new Command(I18NSupport.getMessage("Bookmark.delete"), Command.SCREEN,
			1));		
		addCommand(new Command(I18NSupport.getMessage("Bookmark.add"), Command.SCREEN,
			2));					
		addCommand(new Command(I18NSupport.getMessage("Bookmark.cancel"), Command.CANCEL,
			3));		
		setCommandListener(this);		
	}

	private void buildGrid (boolean rtl, Display display)
	{
		int[] pages = JQuranMidlet.m_MainWnd.bookmarkPages;
		int i;
		bookmarkGrid = new MobmeGridControl (this, 
								display, Font.getDefaultFont (), rtl);
		String[][] hdr = new String[1][2];
		hdr[0][0] = I18NSupport.getMessage ("Page");
		hdr[0][1] = I18NSupport.getMessage ("Key");
		// Grid rows equal bookmark slot indices, so the grid position passed to showPage,
		// addBookmark and deleteBookmark is the slot number; row 9 is addressed directly below and
		// OnAction accepts only 0 to 9.
		bookmarkGrid.Create (10, 2, 1, 0,
															hdr, null);
		bookmarkGrid.SetColWidthPercent (0, 70);
		bookmarkGrid.SetColWidthPercent(1, 30);
		bookmarkGrid.SetColAutoNum (1, 1);
		bookmarkGrid.SetCellText (9,1, "0");
		bookmarkGrid.SetColAlignment (1, 17);

		// fill the grid
		igQWord qWord = new igQWord ();
		String suraName[] = new String [1];
		StringBuffer s;
		// Row i is filled from slot i, so bookmarkPages must not have more entries than the grid
		// has rows.
		for (i=0; i<pages.length; i++)
		{
			if (pages[i] != 0)
			{
				int verseHit;
				JQuranMidlet.m_MainWnd.pageIndex.GetWordFromPage (pages[i], qWord);
				JQuranMidlet.m_MainWnd.dataManager.getSouraName (qWord.GetSurah (), 
									suraName);
				verseHit = qWord.GetVerse ();
				// A verse of 0 drops the suffix: surah 2 at verse 255 gives "name (2)-255", while
				// verse 0 gives "name (2)".
				if (verseHit != 0)
					s = new StringBuffer ().append(suraName[0])
								.append (" (").append (Integer.toString (qWord.GetSurah ())).append (")-").append (verseHit);
				else
					s = new StringBuffer ().append(suraName[0])
								.append (" (").append (Integer.toString (qWord.GetSurah ())).append (")");
			}
			else
			{
				// empty page
				s = new StringBuffer ().append(I18NSupport.getMessage ("Bookmarks.NotFound"));
			}
			bookmarkGrid.SetCellText (i, 0,s.toString ());
		}
		bookmarkGrid.setActionListener(this);
		append (bookmarkGrid);
	}

	/**
	 * Rebuilds one row's label in the same format as buildGrid after its slot is added or deleted,
	 * then repaints the grid.
	 */
	public final void refreshRow (int pos)
	{
		int pages[] = JQuranMidlet.m_MainWnd.bookmarkPages;
		StringBuffer s;
		igQWord qWord = new igQWord ();
		String suraName[] = new String [1];
		if (pages[pos] != 0)
		{
			int verseHit;
			JQuranMidlet.m_MainWnd.pageIndex.GetWordFromPage (pages[pos], qWord);
			JQuranMidlet.m_MainWnd.dataManager.getSouraName (qWord.GetSurah (), 
								suraName);
			verseHit = qWord.GetVerse ();
			if (verseHit != 0)
				s = new StringBuffer ().append(suraName[0])
							.append (" (").append (Integer.toString (qWord.GetSurah ())).append (")-").append (verseHit);
			else
				s = new StringBuffer ().append(suraName[0])
							.append (" (").append (Integer.toString (qWord.GetSurah ())).append (")");
		}
		else
		{
			// empty page
			s = new StringBuffer ().append(I18NSupport.getMessage ("Bookmarks.NotFound"));
		}
		bookmarkGrid.SetCellText (pos, 0, s.toString ());
		bookmarkGrid.RepaintThis ();
	}

	/**
	 * Handle command execution events.
	 * 
	 * @param command
	 *            Command
	 * @param displayable
	 *            Displayable
	 */
	public void commandAction(Command command, Displayable displayable) {
		if (displayable == this) {
			int pos = bookmarkGrid.GetPos ();
			// The switch keys on the priorities given when the commands were added, so those
			// values must stay distinct and match DoModal and setupForm.
			switch (command.getPriority ())
			{
				case 0: // display
					// -1 means no row is selected; display, delete and add then return silently,
					// while cancel needs no selection.
					if (pos == -1) return;
					JQuranMidlet.m_MainWnd.showPage (pos);
					midlet.setCurrent(JQuranMidlet.m_MainWnd);
					// Hands the listener back because DoModal and restoreView made this form the
					// listener.
					this.setCommandListener(midlet);
					break;
				case 1: // delete
					if (pos == -1) return;
					JQuranMidlet.m_MainWnd.deleteBookmark (pos);
					refreshRow (pos);
					break;
				case 2: // add
					if (pos == -1) return;
					JQuranMidlet.m_MainWnd.addBookmark (pos);
					refreshRow (pos);
					break;
				case 3: // done
					JQuranMidlet.m_MainWnd.repaintFull();
					midlet.setCurrent(JQuranMidlet.m_MainWnd);
					this.setCommandListener(midlet);
					break;
			}
		}
	}

	public void OnAction (int pos) 
	{
		if (pos==-1)return;
		if (pos < 0 || pos > 9)
		{
			return;
		}
		// Here any slot value of 0 or below counts as empty, while buildGrid tests only for
		// nonzero; choosing an empty row bookmarks it, and choosing a filled row jumps to its
		// page.
		if (JQuranMidlet.m_MainWnd.bookmarkPages[pos] <= 0) // empty page
		{
			JQuranMidlet.m_MainWnd.addBookmark (pos);
			refreshRow (pos);
		}
		else
		{
			JQuranMidlet.m_MainWnd.showPage (pos);
			midlet.setCurrent(JQuranMidlet.m_MainWnd);
			this.setCommandListener(midlet);
		}		
	}
	/**
	 * Prepares the form without displaying it; restoreView shows it and makes this form the
	 * listener.
	 */
	public final void setupForm ()
	{
		// setup bookmarks
		setTitle (I18NSupport.getMessage ("Bookmarks"));
		Display display = midlet.getDisplay();
		boolean rtl = I18NSupport.isArabic();
		buildGrid (rtl, display);
		addCommand(new Command(I18NSupport.getMessage("Bookmark.display"), Command.SCREEN,
				0));
		addCommand(new Command(I18NSupport.getMessage("Bookmark.delete"), Command.SCREEN,
			1));		
		addCommand(new Command(I18NSupport.getMessage("Bookmark.add"), Command.SCREEN,
			2));					
		addCommand(new Command(I18NSupport.getMessage("Bookmark.cancel"), Command.CANCEL,
			3));		
	}
	public final void restoreView() {
		RefreshScreen ();
		midlet.setCurrent(this);
		this.setCommandListener(this);
	}
	public JQuranMidlet midlet = null;
	public MobmeGridControl bookmarkGrid;
}
