package JaldeNo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/** Volume, bookmark, last index position, search history and page survive Exit. */
public class SettingsJobTest
{
  @Test
  public void settingsSurviveExitAndANewStart() throws Exception
  {
    JQuranMidlet m = Quran.start(true);
    // Sound (menu row 4): RIGHT twice from the middle level, Save
    Quran.menu(4);
    SoundIndicator s = (SoundIndicator) Emu.current();
    // Level 5 is the middle; two RIGHT make 7, played as volume 70.
    assertEquals(5, s.volumeLevel);
    Emu.game(Canvas.RIGHT);
    Emu.game(Canvas.RIGHT);
    Emu.command(s.saveCommand);
    assertEquals(70, Quran.win().soundPlayer.GetPlayVolume());

    // a search, an Index jump to part 30, second sura, verse 3, a bookmark in slot 0, next page
    SearchJobTest.m = m;
    SearchJobTest.search(SearchJobTest.WORD);
    // Command 2 closes the search form.
    Emu.command(Emu.command(m.searchForm, 2));
    Emu.command(Quran.main(0));
    IndexForm f = m.indexForm;
    Quran.pick(f, f.partChoice, 30);
    Quran.pick(f, f.suraChoice, 1);
    // Verse 3 is stored as position 2, one below the verse number, as the check after restart
    // shows.
    Quran.number(f, f.verseChoice, 3);
    Emu.command(f.backCommand);
    int marked = Quran.win().currentPage;
    Quran.menu(1);
    Emu.command(Emu.command(m.bookmarksForm, 2));
    Emu.command(Emu.command(m.bookmarksForm, 3));
    Emu.game(Canvas.LEFT);
    int page = Quran.win().currentPage;

    Quran.exit(m);
    m = Quran.start(false);
    JQuranCanvas w = Quran.win();
    assertEquals(page, w.currentPage);
    assertEquals(marked, w.bookmarkPages[0]);
    assertEquals(SearchJobTest.WORD, w.searchHistory[0]);
    // The field's history must be the window's array itself, not a copy.
    assertSame(w.searchHistory, m.searchForm.searchInput.history);
    assertEquals(30, m.indexForm.partChoice.GetPos());
    assertEquals(1, m.indexForm.suraChoice.GetPos());
    assertEquals(2, m.indexForm.verseChoice.GetPos());
    Quran.menu(4);
    assertEquals(7, ((SoundIndicator) Emu.current()).volumeLevel);
  }
}
