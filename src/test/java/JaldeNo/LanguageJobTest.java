/*
 * Starts the program fresh in Arabic, picks English in the language form, and checks that the
 * commands, menu, index title, data manager language and sura names all switch. It then paints the
 * About item and looks for black text pixels. Finally it exits and starts again, keeping the
 * stores, to show English is read back and Help opens its English topic. assertEnglish holds the
 * checks shared by both starts.
 */
package JaldeNo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;

import org.junit.Test;

import SelroZo.MobmeAboutWithImage;

/** Switching to English relabels the commands, the menu and the forms, and stays. */
public class LanguageJobTest
{
  /**
   * Message keys in the same order as m_MainCommands, so KEYS[k] names the label of command k.
   */
  static final String[] KEYS = { "Quran.Index", "Search", "Bookmarks.Command", "ResetView",
      "Quran.Language", "Quran.audio", "Help", "Quran.about", "Exit" };

  @Test
  public void englishRelabelsAndSurvivesARestart() throws Exception
  {
    JQuranMidlet m = Quran.start(true);
    assertTrue("first start in Arabic", I18NSupport.isArabic());
    assertEquals(Quran.message("ar", "Search"), Quran.main(1).getLabel());

    // Language (menu row 3): the picker offers Arabic (chosen) and English; DOWN, FIRE picks English
    Quran.menu(3);
    Form f = (Form) Emu.current();
    ChoiceGroup c = (ChoiceGroup) f.get(0);
    assertEquals(2, c.size());
    assertEquals(0, c.getSelectedIndex());
    // DOWN moves from Arabic at index 0 to English at index 1; FIRE confirms and closes the picker
    // back to the main window.
    Emu.game(Canvas.DOWN);
    Emu.game(Canvas.FIRE);
    assertEquals(Quran.win(), Emu.current());
    assertFalse(I18NSupport.isArabic());
    assertEnglish(m);
    // About draws its English lines: black text on the white item
    Quran.menu(6);
    final MobmeAboutWithImage about = (MobmeAboutWithImage) m.aboutForm.components.elementAt(0);
    final Image img = Image.createImage(about.getPrefContentWidth(0), about.getPrefContentHeight(0));
    Emu.onEvents(() -> about.paint(img.getGraphics(), img.getWidth(), img.getHeight()));
    int[] rgb = new int[img.getWidth() * img.getHeight()];
    img.getRGB(rgb, 0, img.getWidth(), 0, 0, img.getWidth(), img.getHeight());
    boolean text = false;
    // The alpha byte is masked off, so any opaque black pixel counts as drawn text.
    for (int i = 0; i < rgb.length; i++)
      text |= (rgb[i] & 0xFFFFFF) == 0;
    assertTrue("English about text drawn", text);
    Emu.command(Emu.command(m.aboutForm, 0));

    Quran.exit(m);
    // start(false) keeps the record stores, so the language saved on exit is the one read back.
    m = Quran.start(false);
    assertFalse("next start in English", I18NSupport.isArabic());
    assertEnglish(m);
    Quran.menu(5);
    MenuJobTest.assertHelp("1", (CHelp) Emu.current());
  }

  static void assertEnglish(JQuranMidlet m) throws Exception
  {
    JQuranCanvas w = Quran.win();
    for (int k = 0; k < KEYS.length; k++)
      assertEquals(Quran.message("en", KEYS[k]), w.m_MainCommands[k].getLabel());
    assertEquals(Quran.message("en", "Search"), w.m_CustomMenuList.getString(0));
    assertEquals(Quran.message("en", "Quran.Index"), m.indexForm.getTitle());
    assertEquals(CDataManager.LANGID_ENG(), w.dataManager.langId);
    // getSouraName fills the one-element array instead of returning the name.
    String[] name = new String[1];
    w.dataManager.getSouraName(1, name);
    assertEquals(Quran.message("en", "Soura1"), name[0]);
  }
}
