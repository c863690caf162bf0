package JaldeNo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.management.ManagementFactory;
import java.lang.management.ThreadMXBean;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

import SelroZo.ArabicUtils;
import SelroZo.MobmeGridControl;

/** A bookmark is added on a page, listed, opened from the form and its key, deleted. */
public class BookmarksJobTest
{
  @Test
  public void bookmarkIsListedOpensAndIsDeleted() throws Exception
  {
    JQuranMidlet m = Quran.start(true);
    JQuranCanvas w = Quran.win();
    // LEFT turns from page 1 to page 2, the page bookmarked below.
    Emu.game(Canvas.LEFT);
    // Element 1 of the first word record is the verse that appears in the bookmark label.
    int verse = ((int[]) Quran.words().firstElement())[1];

    // Bookmarks (menu row 1), third row (key 3), Add
    Quran.menu(1);
    BookmarksForm f = m.bookmarksForm;
    assertSame(f, Emu.current());
    Emu.game(Canvas.DOWN);
    Emu.game(Canvas.DOWN);
    assertEquals(2, f.bookmarkGrid.GetPos());
    // The priorities used in this test: 0 Display, 1 Delete, 2 Add, 3 Cancel.
    Emu.command(Emu.command(f, 2));
    assertEquals(2, w.bookmarkPages[2]);
    String[] name = new String[1];
    w.dataManager.getSouraName(1, name);
    // The label is the sura name, the sura number in parentheses, a dash and the verse, shaped as
    // the grid draws it.
    assertEquals(ArabicUtils.ArabicString(name[0] + " (1)-" + verse), cell(f.bookmarkGrid, 2));

    // back on page 1, Display opens the bookmarked page, and so does key 3
    Emu.command(Emu.command(f, 3));
    Emu.game(Canvas.RIGHT);
    assertEquals(1, w.currentPage);
    Quran.menu(1);
    Emu.command(Emu.command(f, 0));
    assertSame(w, Emu.current());
    assertEquals(2, w.currentPage);
    Emu.game(Canvas.RIGHT);
    Emu.key(Canvas.KEY_NUM3);
    assertEquals(2, w.currentPage);
    // Key n opens slot n - 1; slot 3 is empty, so the page stays.
    Emu.key(Canvas.KEY_NUM4);
    assertEquals("empty slot", 2, w.currentPage);

    // Delete empties the slot
    Quran.menu(1);
    Emu.command(Emu.command(f, 1));
    assertEquals(0, w.bookmarkPages[2]);
    assertEquals(ArabicUtils.ArabicString(I18NSupport.getMessage("Bookmarks.NotFound")), cell(f.bookmarkGrid, 2));
    assertTrue(I18NSupport.isArabic());
  }

  /** The marquee of a row whose label fits rests, ends with its screen, starts with it. */
  @Test
  public void marqueeRestsAndLivesWithItsScreen() throws Exception
  {
    JQuranMidlet m = Quran.start(true);
    IndexForm x = m.indexForm;
    Emu.command(Quran.main(0));
    Quran.pick(x, x.suraChoice, 49);
    Emu.command(x.backCommand);

    // the page starts sura 50, whose short label fits the first row, which stays selected
    Quran.menu(1);
    BookmarksForm f = m.bookmarksForm;
    Emu.command(Emu.command(f, 2));
    assertEquals(Quran.win().currentPage, Quran.win().bookmarkPages[0]);
    // Less than 100 ms of CPU in one second holds only if the marquee thread sleeps instead of
    // spinning.
    long cpu = cpu(marquees());
    Thread.sleep(1000);
    assertTrue("marquee sleeps", cpu(marquees()) - cpu < 100);

    // Cancel: the hidden form's marquee thread ends; shown again, it runs again
    int shown = marquees().size();
    Emu.command(Emu.command(f, 3));
    assertEquals(shown - 1, marquees(shown - 1));
    Quran.menu(1);
    assertEquals(shown, marquees(shown));
  }

  /** The threads that run a grid's marquee. */
  static Vector marquees()
  {
    Vector v = new Vector();
    for (java.util.Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet())
      for (StackTraceElement s : e.getValue())
        if (s.getClassName().equals(MobmeGridControl.class.getName()) && s.getMethodName().equals("run"))
          v.addElement(e.getKey());
    return v;
  }

  /** The number of marquee threads, once it is count or after 3 s. */
  static int marquees(int count) throws InterruptedException
  {
    // 30 tries of 100 ms each, 3 s in all.
    for (int i = 0; i < 30 && marquees().size() != count; i++)
      Thread.sleep(100);
    return marquees().size();
  }

  /** CPU milliseconds the threads used so far. */
  static long cpu(Vector threads)
  {
    ThreadMXBean mx = ManagementFactory.getThreadMXBean();
    long ms = 0;
    for (int i = 0; i < threads.size(); i++)
      ms += mx.getThreadCpuTime(((Thread) threads.elementAt(i)).getId()) / 1000000;
    return ms;
  }

  static String cell(MobmeGridControl g, int row)
  {
    // The fixed header rows come first in cells, so data row r is at r + fixedRowCount.
    return g.cells[row + g.fixedRowCount][0];
  }
}
