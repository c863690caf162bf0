/*
 * Builds a search screen with a history-backed word field, a three-way search mode choice, a roots
 * checkbox and a result list, and runs searches through the engine held by the main window.
 * DoModal or Create appends the items; the Search command fills searchResult and groupSize. The
 * result list reads those back through GetListCount and GetItemStrAt, and the Display command,
 * ShowNextResult and ShowPrevResult use them to move the main window to a hit. Hits are grouped so
 * that list row r starts at hit r*groupSize, and selectedIndex holds a hit index, with -1 meaning
 * there is no current result.
 */
package JaldeNo;

import SelroZo.MobmeCheckBox;
import SelroZo.MobmeChoice;
import SelroZo.MobmeChoiceListener;
import SelroZo.MobmeChoiceLoader;
import SelroZo.MobmeEditWHistory;
import SelroZo.MobmeForm;
import SelroZo.MobmeRadioList;
import SelroZo.MobmeStatic;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Item;

public class SearchForm extends MobmeForm
		implements CommandListener, MobmeChoiceListener, MobmeChoiceLoader {

	public JQuranMidlet midlet = null;
	public MobmeEditWHistory searchInput;
	public MobmeRadioList searchWayList;
	public MobmeCheckBox rootsCheckBox;
	public MobmeChoice resultChoice;
	public MobmeStatic resultLabel;
	public boolean arabic = true;
	public QSearch search;
	/**
	 * Reused across searches; its hits and positions arrays are replaced on each search that finds
	 * something.
	 */
	public QSearch.SEARCHRESULT searchResult = new QSearch.SEARCHRESULT();
	/**
	 * Hits per list row, taken from the engine's return value and forced to 1 in single-word mode;
	 * it stays zero until a search succeeds, which makes GetListCount return 0.
	 */
	public int groupSize = 0;
	public int selectedIndex = -1;

	public SearchForm(JQuranMidlet midlet) {
		this.midlet = midlet;
	}

	/**
	 * Appends the items in display order and shows the form; Create does the same without showing
	 * it.
	 */
	public void DoModal() {
		search = JQuranMidlet.m_MainWnd.searchEngine;
		Display display = midlet.getDisplay();
		setTitle(I18NSupport.getMessage("Search"));
		arabic = I18NSupport.isArabic();
		addWordLabel(arabic, display);
		addInputField(arabic, display);
		addWayList(arabic, display);
		addRootsCheckBox(arabic, display);
		addResultLabel(arabic, display);
		addResultChoice(arabic, display);
		addCountLabel(arabic, display);
		addCommand(new Command(I18NSupport.getMessage("Display"), Command.OK, 0));
		addCommand(new Command(I18NSupport.getMessage("Search"), Command.OK, 1));
		addCommand(new Command(I18NSupport.getMessage("Cancel"), Command.CANCEL, 2));
		setCommandListener(this);
		midlet.setCurrent(this);
	}

	/**
	 * Redisplays without appending items, so DoModal or Create must have run first.
	 */
	public void ReShow() {
		RefreshScreen();
		midlet.setCurrent(this);
		setCommandListener(this);
	}

	private void addWordLabel(boolean rtl, Display display) {
		append(new MobmeStatic(I18NSupport.getMessage("SearchWord"), this, display, Font.getDefaultFont(), rtl));
	}

	private void addInputField(boolean rtl, Display display) {
		String[] history = JQuranMidlet.m_MainWnd.searchHistory;
		searchInput = new MobmeEditWHistory("", this, display, Font.getDefaultFont(), true, history);
		append(searchInput);
	}

	private void addWayList(boolean rtl, Display display) {
		String[] wayItems = new String[3];
		searchWayList = new MobmeRadioList(I18NSupport.getMessage("SearchWay"), this, display, Font.getDefaultFont(), rtl);
		wayItems[0] = I18NSupport.getMessage("SearchByWord");
		wayItems[1] = I18NSupport.getMessage("SearchByWords");
		wayItems[2] = I18NSupport.getMessage("SearchSentence");
		searchWayList.Create(wayItems);
		// Single-word mode is the default; the selected position is passed to the engine as
		// search_way, and position 0 also changes how groupSize is set.
		searchWayList.SetSelPos(0);
		append(searchWayList);
	}

	private void addRootsCheckBox(boolean rtl, Display display) {
		rootsCheckBox = new MobmeCheckBox(I18NSupport.getMessage("SearchRoots"), this, display, rtl);
		rootsCheckBox.Check(false);
		append(rootsCheckBox);
	}

	private void addResultLabel(boolean rtl, Display display) {
		append(new MobmeStatic(I18NSupport.getMessage("SearchResult"), this, display, Font.getDefaultFont(), rtl));
	}

	private void addResultChoice(boolean rtl, Display display) {
		resultChoice = new MobmeChoice(I18NSupport.getMessage("SearchResult"), this, display, Font.getDefaultFont(), rtl);
		// The list pulls its row count and row texts from this form through GetListCount and
		// GetItemStrAt.
		resultChoice.setLoader(this);
		append(resultChoice);
	}

	private void addCountLabel(boolean rtl, Display display) {
		resultLabel = new MobmeStatic(I18NSupport.getMessage("SearchResult") + "0", this, display, Font.getDefaultFont(), rtl);
		append(resultLabel);
	}

	public void commandAction(Command c, Displayable d) {
		String search_word;
		int search_way, pos;
		int hits[][] = new int[1][];
		int positions[][] = new int[1][];

		if (d == this) {
			// Commands are told apart by the priorities given when they were added: 0 Display, 1
			// Search, 2 Cancel.
			switch (c.getPriority()) {
				case 0://_____ Display Result
					if ((pos = resultChoice.GetPos()) == -1) break;
					// Converts a list row to its first hit; for example, with groupSize 3, row 2
					// gives hit 6.
					selectedIndex = pos * groupSize;
					midlet.setCurrent(JQuranMidlet.m_MainWnd);
					setCommandListener(midlet);
					JQuranMidlet.m_MainWnd.showSearchResult(searchResult, SearchForm.this.selectedIndex);
					break;
				case 1://_____ Search
					// The list is cleared before the input checks, so an empty word or a missing
					// mode leaves it empty.
					resultChoice.Reset();
					if ((search_word = searchInput.GetString()) == null || search_word.length() <= 0) break;
					if ((search_way = searchWayList.GetSelPos()) == -1) break;
					//______ Clean up last search
					searchResult.hits = null;
					searchResult.positions = null;
					// The old arrays are dropped and collection is requested before the engine
					// allocates new ones.
					System.gc();
					//______ Search!
					if (arabic) {
						resultLabel.setLabel(I18NSupport.getMessage("ResultsNo") + "0");
					} else {
						resultLabel.setLabel(I18NSupport.getMessage("SearchResult") + "0");
					}
					// Stays -1 unless hits are found, so ShowNextResult and ShowPrevResult do
					// nothing after a failed search.
					selectedIndex = -1;
					// The engine fills hits[0] with hits and positions[0] with positions through the
					// one-element arrays, and returns the group size; zero or less means no match.
					this.groupSize = search.SearchForWord(search_word, rootsCheckBox.IsChecked(), hits, positions, search_way);
					if (this.groupSize <= 0) {
						//_________________ No Results found ...
						searchResult.count = 0;
						RefreshScreen();
						break;
					}
					// In single-word mode every hit gets its own row, whatever size the engine
					// returned.
					if (search_way == 0) {
						this.groupSize = 1;
					}
					//__________________  Results are found
					if (hits[0] == null || hits[0].length == 0) {
						//_________________ No Results found ...
						searchResult.count = 0;
						RefreshScreen();
						break;
					}
					searchResult.count = hits[0].length;
					searchResult.hits = hits[0];
					searchResult.positions = positions[0];
					resultChoice.SetPos(0);
					JQuranMidlet.m_MainWnd.addSearchHistory(search_word);
					searchInput.SetHistory(JQuranMidlet.m_MainWnd.searchHistory);
					selectedIndex = 0;
					// For example, 12 hits with groupSize 3 show a count of 4.
					int itemcnt = searchResult.count / groupSize;
					if (arabic) {
						resultLabel.setLabel(I18NSupport.getMessage("ResultsNo") + " " + Integer.toString(itemcnt));
					} else {
						resultLabel.setLabel(I18NSupport.getMessage("SearchResult") + " " + Integer.toString(itemcnt));
					}
					RefreshScreen();
					SetFocusedItem(resultLabel);
					break;
				case 2://______ Cancel
					// Cancel leaves searchResult untouched, so the earlier results remain when the
					// form is shown again.
					midlet.setCurrent(JQuranMidlet.m_MainWnd);
					setCommandListener(midlet);
					JQuranMidlet.m_MainWnd.repaintFull();
					break;

			}
		}//if (d==this)
	}// commandAction Method

	public void OnSelectionChanged(Item item, int pos) {

	}

	/**
	 * Steps selectedIndex forward and asks the main window to move there, stepping again while
	 * moveToSearchResult returns 1. If the last hit is reached, it restores the starting index and
	 * leaves the list alone. Otherwise it syncs the list row; for example, hit 7 with groupSize 3
	 * selects row 2.
	 */
	public void ShowNextResult() {
		int cur_item;

		if (this.selectedIndex == -1) return;
		cur_item = this.selectedIndex;
		do {
			if (this.selectedIndex == this.searchResult.hits.length - 1) {
				this.selectedIndex = cur_item;
				return;
			}
			this.selectedIndex += 1;
		} while (JQuranMidlet.m_MainWnd.moveToSearchResult(this.searchResult, this.selectedIndex) == 1);
		resultChoice.SetPos(this.selectedIndex / this.groupSize);
	}

	/**
	 * Mirrors ShowNextResult going backward, stopping at hit 0 and restoring the starting index
	 * there.
	 */
	public void ShowPrevResult() {
		int cur_item;

		if (this.selectedIndex == -1) return;
		cur_item = this.selectedIndex;
		do {
			if (this.selectedIndex == 0) {
				this.selectedIndex = cur_item;
				return;
			}
			this.selectedIndex -= 1;
		} while (JQuranMidlet.m_MainWnd.moveToSearchResult(this.searchResult, this.selectedIndex) == 1);
		resultChoice.SetPos(this.selectedIndex / this.groupSize);
	}

	public int GetSearchCount() {
		return this.searchResult.count;
	}

	public void Create() {
		search = JQuranMidlet.m_MainWnd.searchEngine;
		Display display = midlet.getDisplay();
		setTitle(I18NSupport.getMessage("Search"));
		arabic = I18NSupport.isArabic();
		addWordLabel(arabic, display);
		addInputField(arabic, display);
		addWayList(arabic, display);
		addRootsCheckBox(arabic, display);
		addResultLabel(arabic, display);
		addResultChoice(arabic, display);
		addCountLabel(arabic, display);
		addCommand(new Command(I18NSupport.getMessage("Display"), Command.OK, 0));
		addCommand(new Command(I18NSupport.getMessage("Search"), Command.OK, 1));
		addCommand(new Command(I18NSupport.getMessage("Cancel"), Command.CANCEL, 2));
		setCommandListener(this);
	}

	public void Show() {
		RefreshScreen();
		midlet.setCurrent(this);
		setCommandListener(this);
	}  

	public int GetListCount() {
		if (this.searchResult != null && this.groupSize != 0) {
			return this.searchResult.count / this.groupSize;
		} else {
			return 0;
		}
	}

	/**
	 * Labels a row by its first hit: verseLocator maps the hit to a sura and verse through
	 * one-element out arrays, and dataManager supplies the sura name. The method returns an empty
	 * string when groupSize is not positive or when either lookup fails.
	 */
	public String GetItemStrAt(int index) {
		String s = null;
		if (this.groupSize <= 0) {
			return "";
		}
		int sura[] = new int[1];
		int verse[] = new int[1];
		String suraName[] = new String[1];
		int firstHit = index * this.groupSize;
		if (JQuranMidlet.m_MainWnd.verseLocator.locate(this.searchResult.hits[firstHit], sura, verse) == false) {
			return "";
		}
		if (JQuranMidlet.m_MainWnd.dataManager.getSouraName(sura[0], suraName) == false) {
			return "";
		}
		String vr_str = Integer.toString(verse[0]);
		s = I18NSupport.getMessage("Soura") + " " + suraName[0] + " , " +
		I18NSupport.getMessage("Verse") + " " + vr_str;
		return s;
	}
}
