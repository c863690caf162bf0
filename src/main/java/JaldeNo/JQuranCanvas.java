package JaldeNo;

import AlviRel.INQDBSDK;

import SelroZo.MobmeListView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.rms.RecordStore;

import unnamed.GlyphRenderer;
import unnamed.InqoiMapReader;
import unnamed.QuranGlyphCache;

/**
 * The main window: shows the text page by page, right to left. A page is the lines that fit the
 * screen, laid out from the glyph data with Line; the page starts are worked out once in
 * initialize(). Keys: LEFT/DOWN next page, RIGHT/UP previous page, FIRE the menu, 1..9 and 0 the
 * bookmark slots 0..9, '*' / '#' the previous / next search result.
 */
public class JQuranCanvas extends Canvas implements MyWindow
{
  /**
   * Each failed page load appends its error text; nothing here removes entries.
   */
  public static Vector m_LogStrings = new Vector();
  public static String strErr = null;

  public static String DATA_PATH = "/Res/Data/";
  public static String SETTINGS_STORE = "settings";
  public static int BOOKMARK_COUNT = 10;
  public static int HISTORY_COUNT = 10;

  public JQuranMidlet m_OwnerMidlet;
  public boolean m_bIsNeedsLoading = true;
  public boolean needsFullRedraw = true;
  public boolean searchEnabled = false;

  public Command[] m_MainCommands = null;
  public MobmeListView m_CustomMenuList = null;

  public CLangTemplate commandLabels = null;
  public CDataManager quranData = null;
  public CDataManager dataManager = null;
  public QSearch searchEngine = null;
  public InqoiMapReader verseLocator = null;
  public QuranGlyphCache glyphCache = null;
  public igQPageIndex pageIndex = null;
  public CSoundPlayer soundPlayer = null;
  public igQDisplay display = null;

  public int lastPartPos = 0;
  public int lastSuraPos = 0;
  public int lastVersePos = 0;
  public int[] bookmarkPages = new int[BOOKMARK_COUNT];
  public String[] searchHistory = new String[0];

  public int currentPage = 1;
  public Line[] m_Lines = null;
  public int linesPerPage = 1;

  public JQuranCanvas(JQuranMidlet midlet)
  {
    m_OwnerMidlet = midlet;
    ErrorHandler.midlet = midlet;
  }

  /**
   * Runs on the start-up thread while the splash shows: data, labels, search, glyphs, settings
   * and the page index.
   */
  public void initialize()
  {
    // Must exist before buildPageIndex, which calls quarterOf for every verse.
    Globals.g_QDBObj = new INQDBSDK();
    quranData = new CDataManager();
    // Both fields name one object, so a change through either shows in both.
    dataManager = quranData;
    dataManager.langId = I18NSupport.isArabic() ? CDataManager.LANGID_ARB() : CDataManager.LANGID_ENG();
    dataManager.initSession();
    commandLabels = new CLangTemplate();
    dataManager.loadTemplateStrings(commandLabels);

    searchEngine = new QSearch();
    searchEnabled = searchEngine.Init();

    glyphCache = new QuranGlyphCache();
    glyphCache.openFiles(DATA_PATH);
    verseLocator = new InqoiMapReader();
    verseLocator.open(DATA_PATH);

    display = new igQDisplay();
    display.LoadFont(DATA_PATH + "INQFont.bin");
    display.besmAllahGlyphs = glyphCache;
    display.lineWidth = getWidth() - GlyphRenderer.LEFT_MARGIN - GlyphRenderer.RIGHT_MARGIN;

    // Fixed from the screen size at start-up, e.g. height 300, margins 20, line height 20 gives 14
    // lines.
    linesPerPage = (getHeight() - GlyphRenderer.TOP_MARGIN - GlyphRenderer.BOTTOM_MARGIN) / GlyphRenderer.LINE_HEIGHT;
    if (linesPerPage < 1)
      linesPerPage = 1;
    // Sized to linesPerPage because paint writes one entry per line of m_Lines.
    Globals.TopLines = new int[linesPerPage];
    Globals.BottomLines = new int[linesPerPage];

    soundPlayer = new CSoundPlayer();
    // Settings come first so currentPage can be checked against the page count once the index
    // exists.
    loadSettings();
    buildPageIndex();
    if (currentPage < 1 || currentPage > pageIndex.GetPageCount())
      currentPage = 1;
    createCommands();
    m_bIsNeedsLoading = true;
  }

  // ---------------------------------------------------------------- layout

  /**
   * Walks the whole text once, line by line, and notes where each page starts.
   */
  private void buildPageIndex()
  {
    pageIndex = new igQPageIndex();
    int[] cursor = new int[] {1, 0, 1, 1};
    while (cursor[0] <= CDataManager.NUMOFSORA)
    {
      pageIndex.AddPage(cursor);
      // Must lay out exactly as loadPage does, since both run buildLine up to linesPerPage times
      // from the same start.
      for (int i = 0; i < linesPerPage && cursor[0] <= CDataManager.NUMOFSORA; i++)
        buildLine(cursor, false);
    }
  }

  private boolean hasText(int sura)
  {
    int[] n = new int[1];
    int[][] data = new int[1][];
    boolean[] endLine = new boolean[1];
    // True when verse 1, word 1 has a glyph; a sura without one is skipped after its name line.
    return glyphCache.getGlyph(sura, 1, 1, n, data, 0, endLine);
  }

  private int quarterOf(int sura, int verse)
  {
    return Globals.g_QDBObj.qi_GetQuarterFromVerse(sura, verse);
  }

  /**
   * Builds the line that starts at cursor {sura, part, verse, word} and moves cursor past it.
   * Part 0 is the sura name line, 1 the basmala line (none for suras 1 and 9), 2 the words; a
   * sura ends its last line. With forShow false the sura name image is not loaded.
   */
  private Line buildLine(int[] cursor, boolean forShow)
  {
    int sura = cursor[0];
    Line line = new Line();
    line.SetDisplay(display);
    line.SetSurah(sura);
    if (cursor[1] == 0)
    {
      if (forShow)
        line.SetType(Line.SurahName);
      else
        line.type = Line.SurahName;
      cursor[1] = (sura == GlyphRenderer.SURAT_ALFATIHA || sura == GlyphRenderer.SURAT_ALTAWBA) ? 2 : 1;
      cursor[2] = 1;
      cursor[3] = 1;
      if (cursor[1] == 2 && !hasText(sura))
        nextSura(cursor);
      return line;
    }
    if (cursor[1] == 1)
    {
      line.SetType(Line.BesmAllah);
      cursor[1] = 2;
      cursor[2] = 1;
      cursor[3] = 1;
      if (!hasText(sura))
        nextSura(cursor);
      return line;
    }

    int verseCount = glyphCache.ayahCount(sura);
    int[] n = new int[1];
    int[][] data = new int[1][];
    boolean[] endLine = new boolean[1];
    boolean full = false;
    while (true)
    {
      int verse = cursor[2];
      int word = cursor[3];
      if (!glyphCache.getGlyph(sura, verse, word, n, data, 0, endLine))
      {
        // past the verse's last word: its ayah mark, with a quarter mark where a quarter ends
        int next = (verse < verseCount) ? quarterOf(sura, verse + 1)
            : (sura < CDataManager.NUMOFSORA ? quarterOf(sura + 1, 1) : 0);
        // For the last verse of the last sura next is 0, so its mark shows a quarter end unless
        // its own quarter is 0.
        boolean quarterEnds = quarterOf(sura, verse) != next;
        if (!line.AddAyahSeparator(verse, false, quarterEnds, false))
        {
          // the verse's last word goes on with its mark to the next line
          if (line.elementCount > 1 && line.DeleteLastWord() != null)
            cursor[3] = word - 1;
          // A line still empty here could not hold the mark alone; the mark is dropped and the
          // cursor moves on, so the loop cannot stall.
          if (line.elementCount > 0)
          {
            full = true;
            break;
          }
        }
        if (verse >= verseCount)
        {
          nextSura(cursor);
          break;
        }
        cursor[2] = verse + 1;
        cursor[3] = 1;
        continue;
      }
      Word w = null;
      if (word == 1)
      {
        // the first word of a quarter carries the quarter sign
        int prev = (verse > 1) ? quarterOf(sura, verse - 1)
            : (sura > 1 ? quarterOf(sura - 1, glyphCache.ayahCount(sura - 1)) : 0);
        int quarter = quarterOf(sura, verse);
        if (quarter != prev)
        {
          WordWithHezb h = new WordWithHezb();
          h.Init(display, verse, word, n[0], endLine[0], data[0], 0, display.wordStyle, quarter);
          w = h;
        }
      }
      if (w == null)
      {
        w = new Word();
        w.Init(display, verse, word, n[0], endLine[0], data[0], 0, display.wordStyle);
      }
      w.isLastword = (word == glyphCache.glyphSpan);
      if (!line.AddWord(w, false))
      {
        // a word wider than a whole line is left out rather than tried forever
        if (line.elementCount == 0)
          cursor[3] = word + 1;
        full = true;
        break;
      }
      cursor[3] = word + 1;
    }
    // Only full lines are stretched; a sura's last line keeps its natural width.
    if (full)
      line.AdjustWidth();
    return line;
  }

  private void nextSura(int[] cursor)
  {
    cursor[0]++;
    cursor[1] = 0;
    cursor[2] = 1;
    cursor[3] = 1;
  }

  // ---------------------------------------------------------------- pages

  /**
   * Lays out page (1-based). On failure the error alert shows; its Retry loads the page again.
   */
  public synchronized void loadPage(int page)
  {
    // Set before the try so the alert's Retry knows the page even when loading fails.
    ErrorHandler.PageIndex = page;
    try
    {
      int[] cursor = new int[4];
      if (!pageIndex.GetPageStart(page, cursor))
        throw new Exception("Page " + page + " not found");
      // Entries past the end of the text stay null; paint stops at the first null.
      Line[] lines = new Line[linesPerPage];
      for (int i = 0; i < linesPerPage && cursor[0] <= CDataManager.NUMOFSORA; i++)
        lines[i] = buildLine(cursor, true);
      // Swapped in only after the whole page is built, so paint never sees a half page.
      m_Lines = lines;
      currentPage = page;
      m_bIsNeedsLoading = false;
      needsFullRedraw = true;
    }
    catch (Throwable e)
    {
      e.printStackTrace();
      strErr = e.toString();
      m_LogStrings.addElement(strErr);
      m_Lines = null;
      // Cleared on failure too, so paint does not reload and alert again on every repaint.
      m_bIsNeedsLoading = false;
      new ErrorHandler().DisplayAlert("Page " + page + ": " + strErr);
    }
  }

  public void showPageNumber(int page)
  {
    // Out-of-range requests are ignored, so paging past the first or last page does nothing.
    if (page < 1 || page > pageIndex.GetPageCount())
      return;
    loadPage(page);
    repaintFull();
  }

  public void paint(Graphics g)
  {
    if (m_bIsNeedsLoading)
      loadPage(currentPage);
    g.setColor(0xFFFFFF);
    g.fillRect(0, 0, getWidth(), getHeight());
    Line[] lines = m_Lines;
    if (lines == null)
      return;
    int firstX = getWidth() - GlyphRenderer.RIGHT_MARGIN;
    // Reset every paint; the underline shows only if the hit word is drawn on this page.
    display.highlight.markX = -1;
    for (int i = 0; i < lines.length; i++)
    {
      if (lines[i] == null)
        break;
      int y = GlyphRenderer.TOP_MARGIN + i * GlyphRenderer.LINE_HEIGHT;
      GlyphRenderer.LineNumber = i;
      Globals.TopLines[i] = y + GlyphRenderer.LINE_HEIGHT;
      Globals.BottomLines[i] = y;
      lines[i].DrawH(g, firstX, y);
      if (display.highlight.surah != 0)
        lines[i].DrawHColor(g, firstX, y);
    }
    // the marked word of a search hit is underlined
    if (display.highlight.markX >= 0)
    {
      g.setColor(display.highlightColor);
      // Underlines the line's bottom pixel row leftwards from markX: markX 200, width 30 covers
      // 171..200.
      int uy = display.highlight.markY + GlyphRenderer.LINE_HEIGHT - 1;
      g.drawLine(display.highlight.markX - display.highlight.markWidth + 1, uy, display.highlight.markX, uy);
    }
    needsFullRedraw = false;
  }

  protected void keyPressed(int keyCode)
  {
    if (keyCode >= KEY_NUM0 && keyCode <= KEY_NUM9)
    {
      // keys 1..9 open slots 0..8, key 0 slot 9, as the bookmarks form numbers them
      int slot = (keyCode == KEY_NUM0) ? 9 : keyCode - KEY_NUM1;
      // Page 0 marks an empty slot, as deleteBookmark leaves it.
      if (bookmarkPages[slot] > 0)
        showPage(slot);
      return;
    }
    if (keyCode == KEY_STAR || keyCode == KEY_POUND)
    {
      if (m_OwnerMidlet.searchForm != null)
      {
        if (keyCode == KEY_STAR)
          m_OwnerMidlet.searchForm.ShowPrevResult();
        else
          m_OwnerMidlet.searchForm.ShowNextResult();
      }
      return;
    }
    int action = getGameAction(keyCode);
    // The text runs right to left, so LEFT turns to the next page.
    if (action == LEFT || action == DOWN)
      showPageNumber(currentPage + 1);
    else if (action == RIGHT || action == UP)
      showPageNumber(currentPage - 1);
    else if (action == FIRE)
      m_OwnerMidlet.setCurrent(m_CustomMenuList);
  }

  protected void keyRepeated(int keyCode)
  {
    int action = getGameAction(keyCode);
    // Only paging keys repeat; FIRE and the number keys act once per press.
    if (action == LEFT || action == DOWN || action == RIGHT || action == UP)
      keyPressed(keyCode);
  }

  public void ResetPartPaint()
  {
    needsFullRedraw = true;
  }

  public void prepareShow()
  {
    if (m_bIsNeedsLoading && pageIndex != null)
      loadPage(currentPage);
  }

  public void repaintFull()
  {
    needsFullRedraw = true;
    repaint();
  }

  public void releaseResources()
  {
    m_Lines = null;
    m_bIsNeedsLoading = true;
    System.gc();
  }

  // ---------------------------------------------------------------- jobs

  public void JumbTo(int sura, int verse, int word)
  {
    loadPage(pageIndex.GetPageFromVerse(sura, verse, word));
    repaintFull();
  }

  public void showPage(int slot)
  {
    loadPage(bookmarkPages[slot]);
    repaintFull();
  }

  public void addBookmark(int slot)
  {
    // A page number, not a text position, so a bookmark points elsewhere if the screen size
    // changes the page starts.
    bookmarkPages[slot] = currentPage;
  }

  public void deleteBookmark(int slot)
  {
    bookmarkPages[slot] = 0;
  }

  public void addSearchHistory(String word)
  {
    // Newest first, duplicates of word dropped, at most HISTORY_COUNT: [a, b, c] plus b gives [b,
    // a, c].
    Vector v = new Vector();
    v.addElement(word);
    for (int i = 0; i < searchHistory.length && v.size() < HISTORY_COUNT; i++)
      if (!searchHistory[i].equals(word))
        v.addElement(searchHistory[i]);
    String[] h = new String[v.size()];
    v.copyInto(h);
    searchHistory = h;
  }

  /**
   * Shows the page of hit i with its verse in the highlight colour and the hit word underlined.
   */
  public void showSearchResult(QSearch.SEARCHRESULT result, int i)
  {
    int[] sura = new int[1];
    int[] verse = new int[1];
    if (!verseLocator.locate(result.hits[i], sura, verse))
      return;
    // Set before JumbTo so the page it loads is drawn with the highlight.
    display.highlight.surah = sura[0];
    display.highlight.startVerse = verse[0];
    display.highlight.endVerse = verse[0];
    display.highlight.word = result.positions[i];
    JumbTo(sura[0], verse[0], result.positions[i]);
  }

  /**
   * 1 = hit i is in the verse already shown, skip it; 0 = moved to it.
   */
  public int moveToSearchResult(QSearch.SEARCHRESULT result, int i)
  {
    int[] sura = new int[1];
    int[] verse = new int[1];
    if (!verseLocator.locate(result.hits[i], sura, verse))
      return 1;
    // Hits in the verse already highlighted are reported as skipped.
    if (sura[0] == display.highlight.surah && verse[0] == display.highlight.startVerse)
      return 1;
    showSearchResult(result, i);
    return 0;
  }

  public void resetView()
  {
    display.highlight.Clear();
    m_bIsNeedsLoading = true;
  }

  // ---------------------------------------------------------------- commands, menu, language

  private void createCommands()
  {
    String[] keys = {"Quran.Index", "Search", "Bookmarks.Command", "ResetView", "Quran.Language",
        "Quran.audio", "Help", "Quran.about", "Exit"};
    // Old commands are removed first so a language change does not add a second set.
    if (m_MainCommands != null)
      for (int i = 0; i < m_MainCommands.length; i++)
        removeCommand(m_MainCommands[i]);
    m_MainCommands = new Command[keys.length];
    for (int i = 0; i < keys.length; i++)
    {
      // Index 8 must stay "Exit", the only EXIT command; priority follows the key order.
      m_MainCommands[i] = new Command(I18NSupport.getMessage(keys[i]), (i == 8) ? Command.EXIT : Command.SCREEN, i);
      addCommand(m_MainCommands[i]);
    }
    setCommandListener(m_OwnerMidlet);

    // the menu lists the commands from Search on: row i runs m_MainCommands[i + 1]
    m_CustomMenuList = new MobmeListView(I18NSupport.getMessage("Menu"));
    // Starts at 1: "Quran.Index" has no row, so row i runs m_MainCommands[i + 1].
    for (int i = 1; i < keys.length; i++)
      m_CustomMenuList.append(m_MainCommands[i].getLabel(), null);
    // Needs commandLabels filled by loadTemplateStrings before this runs.
    Command select = new Command(commandLabels.showLabel, Command.ITEM, 1);
    m_CustomMenuList.setSelectCommand(select);
    m_CustomMenuList.addCommand(select);
    m_CustomMenuList.addCommand(new Command(I18NSupport.getMessage("Back"), Command.BACK, 2));
    m_CustomMenuList.setCommandListener(m_OwnerMidlet);
  }

  /**
   * After a language change: the session, the form labels, the commands and the menu follow the
   * new language.
   */
  public void refreshCommands()
  {
    dataManager.langId = I18NSupport.isArabic() ? CDataManager.LANGID_ARB() : CDataManager.LANGID_ENG();
    dataManager.initSession();
    dataManager.loadTemplateStrings(commandLabels);
    createCommands();
  }

  public void CreateFRM_LanguagePicker()
  {
    Form form = new Form(I18NSupport.getMessage("Quran.Language"));
    ChoiceGroup choice = new ChoiceGroup(I18NSupport.getMessage("Quran.Language"), Choice.EXCLUSIVE,
        new String[] {"\u0627\u0644\u0639\u0631\u0628\u064a\u0629", "English"}, null);
    // Index 0 is the Arabic row, 1 the English one.
    choice.setSelectedIndex(I18NSupport.isArabic() ? 0 : 1, true);
    form.append(choice);
    form.setItemStateListener(m_OwnerMidlet);
    form.addCommand(new Command(I18NSupport.getMessage("Back"), Command.BACK, 1));
    form.setCommandListener(m_OwnerMidlet);
    m_OwnerMidlet.setCurrent(form);
  }

  // ---------------------------------------------------------------- settings

  /**
   * Record 1 of "settings": 10 ints bookmark pages, int lastPartPos, lastSuraPos, lastVersePos,
   * int current page, int volume, int history count, then the history words (UTF).
   */
  public void saveSettings() throws Exception
  {
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    DataOutputStream out = new DataOutputStream(bytes);
    // The order must match loadSettings; before the history words the record is 64 bytes (16
    // ints).
    for (int i = 0; i < BOOKMARK_COUNT; i++)
      out.writeInt(bookmarkPages[i]);
    out.writeInt(lastPartPos);
    out.writeInt(lastSuraPos);
    out.writeInt(lastVersePos);
    out.writeInt(currentPage);
    out.writeInt(soundPlayer.GetPlayVolume());
    out.writeInt(searchHistory.length);
    for (int i = 0; i < searchHistory.length; i++)
      out.writeUTF(searchHistory[i]);
    out.close();
    byte[] b = bytes.toByteArray();
    RecordStore rs = RecordStore.openRecordStore(SETTINGS_STORE, true);
    try
    {
      // In a new store the first added record gets ID 1, which later saves overwrite.
      if (rs.getNumRecords() == 0)
        rs.addRecord(b, 0, b.length);
      else
        rs.setRecord(1, b, 0, b.length);
    }
    finally
    {
      rs.closeRecordStore();
    }
  }

  /**
   * Reads what saveSettings wrote; the defaults stay when there is nothing to read.
   */
  private void loadSettings()
  {
    RecordStore rs = null;
    try
    {
      rs = RecordStore.openRecordStore(SETTINGS_STORE, false);
      // With create false a missing store throws, and the defaults stay.
      DataInputStream in = new DataInputStream(new ByteArrayInputStream(rs.getRecord(1)));
      int[] pages = new int[BOOKMARK_COUNT];
      for (int i = 0; i < BOOKMARK_COUNT; i++)
        pages[i] = in.readInt();
      int part = in.readInt();
      int sura = in.readInt();
      int verse = in.readInt();
      int page = in.readInt();
      int volume = in.readInt();
      String[] history = new String[in.readInt()];
      for (int i = 0; i < history.length; i++)
        history[i] = in.readUTF();
      // Fields change only after the whole record is read, so a short record leaves all defaults,
      // never a mix.
      bookmarkPages = pages;
      lastPartPos = part;
      lastSuraPos = sura;
      lastVersePos = verse;
      currentPage = page;
      soundPlayer.SetPlayVolume(volume);
      searchHistory = history;
    }
    catch (Exception e)
    {
      // first start: defaults
    }
    finally
    {
      if (rs != null)
        try
        {
          rs.closeRecordStore();
        }
        catch (Exception e)
        {
        }
    }
  }
}
