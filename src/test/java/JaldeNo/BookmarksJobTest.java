package JaldeNo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

import SelroZo.ArabicUtils;
import SelroZo.MobmeGridControl;

/** Issue 6: a bookmark is added on a page, listed, opened from the form and its key, deleted. */
public class BookmarksJobTest
{
  @Test
  public void bookmarkIsListedOpensAndIsDeleted() throws Exception
  {
    JQuranMidlet m = Quran.start(true);
    JQuranCanvas w = Quran.win();
    Emu.game(Canvas.LEFT);
    int verse = ((int[]) Quran.words().firstElement())[1];

    // Bookmarks (menu row 1), third row (key 3), Add
    Quran.menu(1);
    BookmarksForm f = m.bookmarksForm;
    assertSame(f, Emu.current());
    Emu.game(Canvas.DOWN);
    Emu.game(Canvas.DOWN);
    assertEquals(2, f.bookmarkGrid.GetPos());
    Emu.command(Emu.command(f, 2));
    assertEquals(2, w.bookmarkPages[2]);
    String[] name = new String[1];
    w.dataManager.getSouraName(1, name);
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
    Emu.key(Canvas.KEY_NUM4);
    assertEquals("empty slot", 2, w.currentPage);

    // Delete empties the slot
    Quran.menu(1);
    Emu.command(Emu.command(f, 1));
    assertEquals(0, w.bookmarkPages[2]);
    assertEquals(ArabicUtils.ArabicString(I18NSupport.getMessage("Bookmarks.NotFound")), cell(f.bookmarkGrid, 2));
    assertTrue(I18NSupport.isArabic());
  }

  static String cell(MobmeGridControl g, int row)
  {
    return g.cells[row + g.fixedRowCount][0];
  }
}
