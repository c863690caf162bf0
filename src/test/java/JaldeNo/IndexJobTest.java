package JaldeNo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import org.junit.Test;

/** The Index form jumps to the verse picked, in the whole book and inside part 30. */
public class IndexJobTest
{
  @Test
  public void indexJumpsToThePickedVerse() throws Exception
  {
    JQuranMidlet m = Quran.start(true);
    IndexForm f = m.indexForm;

    // sura 2 from the whole book (the first part entry), verse 255
    Emu.command(Quran.main(0));
    assertSame(f, Emu.current());
    // Pick indexes are 0-based: index 1 is sura 2.
    Quran.pick(f, f.suraChoice, 1);
    Quran.number(f, f.verseChoice, 255);
    Emu.command(f.backCommand);
    assertSame(Quran.win(), Emu.current());
    assertTrue("2:255 shown", Quran.shows(2, 255, 1));
    // lastVersePos is 0-based: verse 255 is stored as 254.
    assertEquals(254, Quran.win().lastVersePos);

    // part 30 lists suras 78..114; its second sura, verse 3
    Emu.command(Quran.main(0));
    Quran.pick(f, f.partChoice, 30);
    // Suras 78 to 114 are 37 entries.
    assertEquals(37, f.suraChoice.GetItemsCount());
    assertTrue(f.suraChoice.GetString(0).startsWith("78."));
    Quran.pick(f, f.suraChoice, 1);
    assertEquals("verses of sura 79", 46, f.verseChoice.maxValue);
    Quran.number(f, f.verseChoice, 3);
    Emu.command(f.backCommand);
    assertSame(Quran.win(), Emu.current());
    assertTrue("79:3 shown", Quran.shows(79, 3, 1));
    JQuranCanvas w = Quran.win();
    assertEquals(30, w.lastPartPos);
    assertEquals(1, w.lastSuraPos);
    // The sura and verse are 0-based positions within the part, and the part number is 1-based.
    assertEquals(2, w.lastVersePos);

    // FIRE on the verse opens its box (3); caret before the 3, 4 replaces it; 1, caret before
    // the 1, '*' (types nothing): 41 stays, and is drawn in that order
    Emu.command(Quran.main(0));
    // Focus is set on the event thread so it does not race the MIDlet's own key handling.
    Emu.onEvents(() -> f.SetFocusedItem(f.verseChoice));
    Emu.game(Canvas.FIRE);
    assertSame(f.verseChoice.form, Emu.current());
    Emu.game(Canvas.LEFT);
    Emu.key('4');
    assertEquals("4", f.verseChoice.edit.GetString());
    Emu.key('1');
    Emu.game(Canvas.LEFT);
    Emu.key('*');
    assertEquals("41", f.verseChoice.edit.GetString());
    final StringBuffer drawn = new StringBuffer();
    Emu.onEvents(() -> f.verseChoice.edit.paint(new Graphics()
    {
      public void drawString(String s, int x, int y, int anchor)
      {
        drawn.append(s);
      }
    }, 100, 30));
    // The digits are drawn in typed order, not reversed.
    assertEquals("41", drawn.toString());
    // Back: the hidden box's time-out and caret blink threads end
    Emu.command(Emu.command(f.verseChoice.form, 0));
    assertSame(f, Emu.current());
    // threadsIn counts the threads running in MobmeEdit; zero means both have ended.
    Emu.waitFor("verse box threads end", () -> SearchJobTest.threadsIn("SelroZo.MobmeEdit") == 0);
  }

  /** A list that fits on one page stops at its last row; Done on an emptied entry. */
  @Test
  public void shortSuraListStopsAtItsEndAndAnEmptiedVerseEntryStaysOpen() throws Exception
  {
    JQuranMidlet m = Quran.start(true);
    final IndexForm f = m.indexForm;
    Emu.command(Quran.main(0));
    // the whole book's sura list scrolls; part 1 lists suras 1 and 2, and DOWN stops at sura 2
    Quran.pick(f, f.suraChoice, 1);
    Quran.pick(f, f.partChoice, 1);
    Emu.onEvents(() -> f.SetFocusedItem(f.suraChoice));
    Emu.game(Canvas.FIRE);
    // Three DOWNs on a two-row list must stop at the last row, index 1.
    for (int i = 0; i < 3; i++)
      Emu.game(Canvas.DOWN);
    Emu.command(Emu.command(f.suraChoice.listForm, 1));
    assertEquals(1, f.suraChoice.GetPos());

    // Done on the emptied verse entry keeps it open; a number typed then is taken
    Emu.onEvents(() -> f.SetFocusedItem(f.verseChoice));
    Emu.game(Canvas.FIRE);
    Emu.key('#');
    // Priority 1 is Done; with the entry empty, the form stays current.
    Emu.command(Emu.command(f.verseChoice.form, 1));
    assertSame(f.verseChoice.form, Emu.current());
    Emu.key('7');
    Emu.command(Emu.command(f.verseChoice.form, 1));
    assertSame(f, Emu.current());
    assertEquals(7, f.verseChoice.GetValue());
  }
}
