package JaldeNo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Issue 6: the Index form jumps to the verse picked, in the whole book and inside part 30. */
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
    Quran.pick(f, f.suraChoice, 1);
    Quran.number(f, f.verseChoice, 255);
    Emu.command(f.backCommand);
    assertSame(Quran.win(), Emu.current());
    assertTrue("2:255 shown", Quran.shows(2, 255, 1));
    assertEquals(254, Quran.win().lastVersePos);

    // part 30 lists suras 78..114; its second sura, verse 3
    Emu.command(Quran.main(0));
    Quran.pick(f, f.partChoice, 30);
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
    assertEquals(2, w.lastVersePos);
  }
}
