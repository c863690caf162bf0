package JaldeNo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

/** Search form, the marked hit, '#'/'*', Reset view. */
public class SearchJobTest
{
  // a word of sura 2 as the text spells it: 2:67 word 10, 2:68 and 2:69 word 13, 2:71 word 5
  static final String COW = "\u0628\u0642\u0631\u0629";
  static final String WORD = "\u0627\u0644\u0631\u062d\u0645\u0646";
  static final String WORD2 = "\u0627\u0644\u0631\u062d\u064a\u0645";

  static JQuranMidlet m;

  @BeforeClass
  public static void start() throws Exception
  {
    m = Quran.start(true);
  }

  /** Types text into the search field (menu row 0 opens it) and runs Search; the rows listed. */
  static int search(final String text) throws Exception
  {
    // Uses the shared m; SettingsJobTest sets m before calling this.
    final SearchForm f = m.searchForm;
    // The form is opened only when not already showing, so repeated searches stay on it.
    if (Emu.current() != f)
      Quran.menu(0);
    assertSame(f, Emu.current());
    Emu.onEvents(() -> f.searchInput.SetString(text));
    // Command 1 of the form runs Search.
    Emu.command(Emu.command(f, 1));
    return f.resultChoice.GetItemsCount();
  }

  /** Live threads that run code of class cls or of its inner classes. */
  static int threadsIn(String cls)
  {
    int n = 0;
    for (StackTraceElement[] stack : Thread.getAllStackTraces().values())
      for (int i = 0; i < stack.length; i++)
        if (stack[i].getClassName().equals(cls) || stack[i].getClassName().startsWith(cls + "$"))
        {
          n++;
          break;
        }
    return n;
  }

  static void assertMarked(int sura, int verse, int word) throws Exception
  {
    JQuranCanvas w = Quran.win();
    assertSame(w, Emu.current());
    assertEquals(sura, w.display.highlight.surah);
    assertEquals(verse, w.display.highlight.startVerse);
    assertEquals(word, w.display.highlight.word);
    assertTrue(sura + ":" + verse + " shown", Quran.shows(sura, verse, word));
    Quran.paint();
    // markX is set by painting: at least 0 while the hit is underlined, -1 after Reset view.
    assertTrue("hit word underlined", w.display.highlight.markX >= 0);
  }

  @Test
  public void searchListsTheVersesAndTheKeysStepThroughThem() throws Exception
  {
    assertEquals(4, search(COW));
    assertEquals(COW, Quran.win().searchHistory[0]);
    // Display shows the first hit, 2:67 word 10; '#' steps on, '*' back
    Emu.command(Emu.command(m.searchForm, 0));
    assertMarked(2, 67, 10);
    Emu.key('#');
    assertMarked(2, 68, 13);
    Emu.key('#');
    assertMarked(2, 69, 13);
    Emu.key('*');
    assertMarked(2, 68, 13);

    // Reset view (menu row 2) drops the mark and keeps the page
    int page = Quran.win().currentPage;
    Quran.menu(2);
    assertSame(Quran.win(), Emu.current());
    // Surah 0 means no word is marked.
    assertEquals(0, Quran.win().display.highlight.surah);
    Quran.paint();
    assertEquals(-1, Quran.win().display.highlight.markX);
    assertEquals(page, Quran.win().currentPage);
  }

  @Test
  public void fireOnTheSearchWayPicksThePhrase() throws Exception
  {
    if (Emu.current() != m.searchForm)
      Quran.menu(0);
    final SearchForm f = m.searchForm;
    Emu.onEvents(() -> f.SetFocusedItem(f.searchWayList));
    // Two DOWN from row 0 reach row 2, the phrase search.
    Emu.game(Canvas.DOWN);
    Emu.game(Canvas.DOWN);
    Emu.game(Canvas.FIRE);
    assertEquals(2, f.searchWayList.GetSelPos());
    // the phrase stands in 1:1, 1:3, 2:163, 27:30, 41:2 and 59:22
    assertEquals(6, search(WORD + " " + WORD2));
    // Leading, trailing and doubled spaces must not change the hits.
    assertEquals("separators around the words", 6, search(" " + WORD + "  " + WORD2 + " "));
    Emu.command(Emu.command(f, 0));
    assertMarked(1, 1, 3);
    Emu.key('#');
    assertMarked(1, 3, 1);
    // Back to search way 0, so later searches match single words again.
    Emu.onEvents(() -> f.searchWayList.SetSelPos(0));
  }

  @Test
  public void aFormBuiltAgainTakesFocusBeforeItIsShown() throws Exception
  {
    // A second form, apart from m's, built and focused on the event thread.
    final SearchForm f = new SearchForm(m);
    Emu.onEvents(() -> {
      f.Create();
      f.requestFocus(f.rootsCheckBox);
    });
    assertSame(f.rootsCheckBox, f.getFocusedItem());
  }

  @Test
  public void aWordWithoutHitOrAnEmptyFieldListsNothing() throws Exception
  {
    String[] history = Quran.win().searchHistory;
    assertEquals(0, search("\u062d\u0627\u0633\u0648\u0628"));
    // The stored result must be empty too, not only the listed rows.
    assertEquals(0, m.searchForm.searchResult.count);
    // a letter typed, then the field emptied before it is committed; the field still paints
    final SearchForm f = m.searchForm;
    Emu.onEvents(() -> f.SetFocusedItem(f.searchInput));
    // A key typed into the focused field, not yet committed when the field is emptied.
    Emu.key('2');
    assertEquals(0, search(""));
    final Image img = Image.createImage(f.getWidth(), 30);
    Emu.onEvents(() -> f.searchInput.paint(img.getGraphics(), img.getWidth(), img.getHeight()));
    assertEquals(0, search("  "));
    assertSame(m.searchForm, Emu.current());
    // Same array object: a search without hits adds nothing to the history.
    assertSame("no history entry", history, Quran.win().searchHistory);
    // nothing to step to: '#' on the main window leaves the page as it is
    Emu.command(Emu.command(m.searchForm, 2));
    // the hidden field's key time-out and caret blink threads end
    Emu.waitFor("search field threads end", () -> threadsIn("SelroZo.MobmeEditWHistory") == 0);
    int page = Quran.win().currentPage;
    Emu.key('#');
    assertEquals(page, Quran.win().currentPage);
  }
}
