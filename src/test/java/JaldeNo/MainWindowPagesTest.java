package JaldeNo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

import org.junit.Test;

/**
 * The program starts on the first page and the arrow keys turn the pages; each line's
 * width, which centers it, is the sum of its elements' widths.
 */
public class MainWindowPagesTest
{
  @Test
  public void firstPageHoldsVerseOneAndTheKeysTurnToTheFollowingPages() throws Exception
  {
    JQuranMidlet m = Quran.start(true);
    JQuranCanvas w = Quran.win();
    // after its second the splash gives way to the second image: no white screen any more
    final SplashScreen splash = new SplashScreen(m);
    // run() is called directly on the test thread, so the splash has already switched images
    // before it is painted.
    splash.run();
    final Image img = Image.createImage(w.getWidth(), w.getHeight());
    img.getGraphics().fillRect(0, 0, w.getWidth(), w.getHeight());
    Emu.onEvents(() -> splash.paint(img.getGraphics()));
    int[] corner = new int[1];
    img.getRGB(corner, 0, 1, 0, 0, 1, 1);
    // With alpha masked off, a black corner shows the second image was painted, not a white
    // screen.
    assertEquals(0, corner[0] & 0xffffff);
    assertEquals(1, w.currentPage);
    assertEquals(Line.SurahName, w.m_Lines[0].type);
    // every word of 1:1, as the glyph data holds it, is on the first page
    int[] n = new int[1];
    int[][] data = new int[1][];
    int count = 0;
    // Counts the words of 1:1 by asking the glyph cache for word 1, 2, ... until a lookup fails.
    while (w.glyphCache.getGlyph(1, 1, count + 1, n, data, 0, new boolean[1]))
      count++;
    assertTrue(count > 0);
    for (int i = 1; i <= count; i++)
      assertTrue("1:1 word " + i, Quran.shows(1, 1, i));
    assertLineWidths(w);

    Vector first = Quran.words();
    int[] last = (int[]) first.lastElement();
    Emu.game(Canvas.LEFT);
    assertEquals(2, w.currentPage);
    // the next page starts with the word after the last one of the first page (or the next
    // sura's name line when the first page ends a sura)
    boolean sameVerse = w.glyphCache.getGlyph(last[0], last[1], last[2] + 1, n, data, 0, new boolean[1]);
    // Three cases: more words in the same verse, the next verse of the same sura, or a new sura
    // starting with its name line.
    if (sameVerse || last[1] < w.glyphCache.ayahCount(last[0]))
      assertArrayEquals(sameVerse ? new int[] { last[0], last[1], last[2] + 1 }
          : new int[] { last[0], last[1] + 1, 1 }, (int[]) Quran.words().firstElement());
    else
      assertEquals(last[0] + 1, w.m_Lines[0].GetSurah());

    Emu.game(Canvas.RIGHT);
    assertEquals(1, w.currentPage);
    Emu.game(Canvas.DOWN);
    assertEquals(2, w.currentPage);
    Emu.game(Canvas.UP);
    assertEquals(1, w.currentPage);
    Emu.game(Canvas.UP);
    assertEquals("no page before the first", 1, w.currentPage);

    // LEFT pages on through every sura to the last page, which ends with 114:6; RIGHT comes back
    int pages = 1;
    // Pages are numbered from 1, so the loop stops on the last page, GetPageCount.
    while (pages < w.pageIndex.GetPageCount())
    {
      Emu.game(Canvas.LEFT);
      pages++;
      assertEquals(pages, w.currentPage);
      assertLineWidths(w);
    }
    assertArrayEquals(new int[] { 114, 6, 3 }, (int[]) Quran.words().lastElement());
    Emu.game(Canvas.LEFT);
    assertEquals("no page after the last", pages, w.currentPage);
    for (int i = pages; i > 1; i--)
      Emu.game(Canvas.RIGHT);
    // After paging back, page 1 shows the same words it showed at first.
    assertEquals(first.size(), Quran.words().size());
    assertArrayEquals(last, (int[]) Quran.words().lastElement());
  }

  private static void assertLineWidths(JQuranCanvas w)
  {
    // Lines fill m_Lines from index 0; the first null ends the page.
    for (int i = 0; i < w.m_Lines.length && w.m_Lines[i] != null; i++)
    {
      int sum = 0;
      for (int j = 0; j < w.m_Lines[i].elementCount; j++)
        sum += w.m_Lines[i].elements[j].GetWidth();
      assertEquals("page " + w.currentPage + " line " + i, sum, w.m_Lines[i].width);
    }
  }
}
