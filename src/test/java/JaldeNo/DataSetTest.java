package JaldeNo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import AlviRel.INQDBSDK;
import AlviRel.INQDBSDK$QUARTER_REC;
import unnamed.GlyphRenderer;
import unnamed.QuranGlyphCache;

/** The shipped data set (tools/gen.sh) read through the program's own readers. */
public class DataSetTest
{
  /**
   * 6236 - 6 + 1 = 6231.
   */
  static final int V114_1 = 6231; // global verse of 114:1 (6236 verses, sura 114 has 6)

  @Test
  public void glyphWordsOf1_1And2_255And114_1DrawWithTheFont()
  {
    igQDisplay d = new igQDisplay();
    assertTrue(d.LoadFont("/Res/Data/INQFont.bin"));
    QuranGlyphCache c = new QuranGlyphCache();
    assertTrue(c.openFiles("/Res/Data/"));
    int[] n = new int[1];
    int[][] g = new int[1][];
    boolean[] end = new boolean[1];
    // Each entry is a sura, verse and word triple.
    int[][] words = { {1, 1, 1}, {2, 255, 50}, {114, 1, 4} };
    for (int w = 0; w < words.length; w++)
    {
      assertTrue(c.getGlyph(words[w][0], words[w][1], words[w][2], n, g, 0, end));
      assertTrue(n[0] > 1);
      // Records are four ints: glyph code, type, a positive value and a vertical position.
      for (int i = 0; i < n[0] * 4; i += 4)
      {
        // & 0xff keeps the low byte, so the glyph index is 0 to 255.
        int code = g[0][i] & 0xff, type = g[0][i + 1];
        assertTrue(d.glyphs[code].byColCount > 0);
        assertTrue(type >= 1 && type <= 4 && g[0][i + 2] > 0);
        if (type == 1)
          assertEquals(170, g[0][i + 3]);       // letters sit on the line
        else                                    // marks drawn within the line
          assertTrue(g[0][i + 3] + GlyphRenderer.DIAC_HEIGHT >= 0
              && g[0][i + 3] + GlyphRenderer.DIAC_HEIGHT < GlyphRenderer.LINE_HEIGHT);
      }
    }
    int[] w = g[0];                                  // 114:1 word 4
    assertTrue(c.getGlyph(1, 1, 1, n, g, 0, end));
    assertTrue(c.getGlyph(114, 1, 4, n, g, 8, end)); // records kept from index 8
    assertArrayEquals(w, g[0]);
    assertFalse(c.getGlyph(114, 1, 5, n, g, 0, end)); // 114:1 has four words
    assertTrue(c.getWord(4, n, new int[60], end) && n[0] > 0); // basmala variant
  }

  private static boolean hit(int[][] v, int[][] p, int verse, int pos)
  {
    // A hit needs the verse and the position at the same index of the two parallel arrays.
    for (int i = 0; i < v[0].length; i++)
      if (v[0][i] == verse && p[0][i] == pos)
        return true;
    return false;
  }

  @Test
  public void searchFindsWordsByEachWayRootsAndLetterRules()
  {
    QSearch s = new QSearch();
    assertTrue(s.Init());
    // The last argument picks the mode: 0 any word, 1 all words in one verse, 2 phrase; the result
    // here is the query's word count.
    int[][] v = new int[1][], p = new int[1][];
    // any word; a bare alef finds the stored hamza spelling (113:1 and 114:1, word 2, among others)
    assertEquals(1, s.SearchForWord("\u0627\u0639\u0648\u0630", false, v, p, 0));
    // V114_1 - 5 = 6226 is 113:1, since sura 113 has 5 verses.
    assertTrue(hit(v, p, V114_1 - 5, 2) && hit(v, p, V114_1, 2));
    // all words in one verse: "qul" + "a'udhu"
    assertEquals(2, s.SearchForWord("\u0642\u0644 \u0623\u0639\u0648\u0630", false, v, p, 1));
    assertTrue(hit(v, p, V114_1, 1) || hit(v, p, V114_1, 2));
    // phrase: "bi-rabbi an-nas" stands only in 114:1
    assertEquals(2, s.SearchForWord("\u0628\u0631\u0628 \u0627\u0644\u0646\u0627\u0633", false, v, p, 2));
    for (int i = 0; i < v[0].length; i++)
      assertEquals(V114_1, v[0][i]);
    // roots: ar-rahman also finds ar-rahim (1:1 words 3 and 4)
    s.SearchForWord("\u0627\u0644\u0631\u062d\u0645\u0646", true, v, p, 0);
    assertTrue(hit(v, p, 1, 3) && hit(v, p, 1, 4));
    s.SearchForWord("\u0627\u0644\u0631\u062d\u0645\u0646", false, v, p, 0);
    assertFalse(hit(v, p, 1, 4));
  }

  @Test
  public void part30RunsFrom78_1To114_6()
  {
    Globals.g_QDBObj = new INQDBSDK();
    INQDBSDK$QUARTER_REC r = new INQDBSDK$QUARTER_REC();
    // Part 30 starts at quarter 29 * 8 + 1 = 233, with 240 quarters over 30 parts.
    assertEquals(233, Globals.g_QDBObj.qi_GetRange(233, r));
    assertEquals(78, r.m_SuraStart);
    assertEquals(1, r.m_VerseStart);
    assertTrue(CDataManager.getJuzRange(30, r));
    assertEquals(78 * 1000 + 1, r.m_SuraStart * 1000 + r.m_VerseStart);
    assertEquals(114 * 1000 + 6, r.m_SuraEnd * 1000 + r.m_VerseEnd);
    assertTrue(CDataManager.getJuzRange(1, r)); // a quarter ends just before the next one starts
    // Part 1 is quarters 1 to 8, so it ends at 2:141, just before quarter 9 starts.
    assertEquals(2 * 1000 + 141, r.m_SuraEnd * 1000 + r.m_VerseEnd);
  }

  @Test
  public void messagesInBothLanguages()
  {
    // no microedition.locale here: the default messages
    assertTrue(I18NSupport.initLocalizationSupport());
    assertEquals("\u0628\u062d\u062b", I18NSupport.getMessage("Search"));
    // An en locale switches to the English messages, and ar switches back to Arabic.
    assertTrue(I18NSupport.initLocalizationSupport("en-EG"));
    assertEquals("Search", I18NSupport.getMessage("Search"));
    assertEquals("An-Nas", I18NSupport.getMessage("Soura114"));
    assertTrue(I18NSupport.initLocalizationSupport("ar-EG"));
    assertEquals("\u0628\u062d\u062b", I18NSupport.getMessage("Search"));
    assertEquals("\u0627\u0644\u0646\u0627\u0633", I18NSupport.getMessage("Soura114"));
  }
}
