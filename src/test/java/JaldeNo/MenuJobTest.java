package JaldeNo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Properties;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;

import org.junit.BeforeClass;
import org.junit.Test;

import SelroZo.ArabicUtils;
import SelroZo.MobmeAboutWithImage;

/** The menu runs the command of its row; About shows the jar's version; Help topics. */
public class MenuJobTest
{
  /**
   * Shared by the tests of this class; aboutRightAfterTheWindowShowsWaitsForTheForms exits it and
   * replaces it with the fresh start.
   */
  static JQuranMidlet m;

  @BeforeClass
  public static void start() throws Exception
  {
    m = Quran.start(true);
  }

  @Test
  public void menuRowsRunTheirCommandsAndAboutShowsTheVersion() throws Exception
  {
    JQuranCanvas w = Quran.win();
    // Row i runs command i + 1; command 0 has no menu row.
    assertEquals(8, w.m_CustomMenuList.size());
    for (int i = 0; i < 8; i++)
      assertEquals(w.m_MainCommands[i + 1].getLabel(), w.m_CustomMenuList.getString(i));

    // About (row 6) shows MIDlet-Version split at its last dot: version and build
    Quran.menu(6);
    assertSame(m.aboutForm, Emu.current());
    Properties jad = new Properties();
    // The JAD path comes from the jquran.jad system property, else target/jquran.jad.
    FileInputStream in = new FileInputStream(System.getProperty("jquran.jad", "target/jquran.jad"));
    jad.load(in);
    in.close();
    String v = jad.getProperty("MIDlet-Version");
    assertTrue(v, v.matches("\\d+(\\.\\d+)+"));
    MobmeAboutWithImage about = (MobmeAboutWithImage) m.aboutForm.components.elementAt(0);
    // For example "1.0.5" gives version "1.0" and build "5".
    int dot = v.lastIndexOf('.');
    assertEquals(ArabicUtils.ArabicString(I18NSupport.getMessage("Quran.version") + v.substring(0, dot)), about.lines[1]);
    assertEquals(ArabicUtils.ArabicString(I18NSupport.getMessage("Quran.build") + v.substring(dot + 1)), about.lines[2]);
    // digits keep their order (1.0, not 0.1) and no line is left for Java2D to reorder
    assertTrue(about.lines[1], about.lines[1].startsWith(v.substring(0, dot) + " "));
    for (int i = 0; i < about.lines.length; i++)
      assertNoArabicBlock(about.lines[i]);
    // Command 0 of the About form returns to the main window.
    Emu.command(Emu.command(m.aboutForm, 0));
    assertSame(w, Emu.current());

    // the menu's Back returns to the page
    Emu.game(Canvas.FIRE);
    assertSame(w.m_CustomMenuList, Emu.current());
    // Command 2 of the menu list is Back.
    Emu.command(Emu.command(w.m_CustomMenuList, 2));
    assertSame(w, Emu.current());
  }

  @Test
  public void aboutRightAfterTheWindowShowsWaitsForTheForms() throws Exception
  {
    Quran.exit(m);
    // Not waited for as start would, so About can arrive before the forms are built.
    final JQuranMidlet fresh = (JQuranMidlet) Emu.start("JaldeNo.JQuranMidlet", false);
    // About as soon as the window shows, while the forms thread is still at work
    Emu.onEvents(() -> {
      long end = System.currentTimeMillis() + 60000;
      while ((Quran.win() == null || Quran.win().m_OwnerMidlet != fresh || fresh.splashScreen != null)
          && System.currentTimeMillis() < end)
        try
        {
          Thread.sleep(1);
        }
        catch (InterruptedException e)
        {
        }
      fresh.commandAction(Quran.main(7), Quran.win());
    });
    Emu.waitFor("forms", () -> fresh.initialized && Emu.current() == Quran.win());
    m = fresh;
    Quran.menu(6);
    assertSame(m.aboutForm, Emu.current());
    Emu.command(Emu.command(m.aboutForm, 0));
  }

  @Test
  public void helpShowsTheTextOfEachTopic() throws Exception
  {
    Quran.menu(5);
    CHelp h = (CHelp) Emu.current();
    assertHelp("1", h);
    Command[] topics = { h.indexCommand, h.bookmarksCommand, h.searchCommand, h.languageCommand };
    String[] files = { "Index", "Bookmraks", "Search", "Lang" };
    for (int i = 0; i < topics.length; i++)
    {
      Emu.command(topics[i]);
      assertHelp(files[i], h);
    }
    Emu.command(h.backCommand);
    assertSame(Quran.win(), Emu.current());
  }

  /** The lines shown hold the text of the topic's file in the current language (UTF-16LE, BOM). */
  static void assertHelp(String topic, CHelp h) throws Exception
  {
    // The Arabic file has no suffix, the English one ends in "_e".
    InputStream in = CHelp.class.getResourceAsStream("/Res/Help/" + topic + (I18NSupport.isArabic() ? "" : "_e") + ".Data");
    byte[] b = new byte[in.available()];
    in.read(b);
    in.close();
    // Skips the two bytes of the byte-order mark.
    String text = new String(b, 2, b.length - 2, "UTF-16LE").replaceAll("\\s+", " ").trim();
    StringBuffer shown = new StringBuffer();
    for (int i = 0; i < h.lines.size(); i++)
      shown.append(h.lines.elementAt(i)).append(' ');
    String s = shown.toString().replaceAll("\\s+", " ").trim();
    // The shown text must be a prefix of the file's text and may lack at most one character.
    assertTrue(topic + ": " + s, s.length() > 0 && s.length() >= text.length() - 1 && text.startsWith(s));
    assertTrue(topic + ": scroll thumb", h.scrollStep > 0);
    for (int i = 0; I18NSupport.isArabic() && i < h.lines.size(); i++)
      assertNoArabicBlock(ArabicUtils.ArabicString((String) h.lines.elementAt(i)));
  }

  /** Drawn text in visual order holds no U+0600-U+06FF character, which Java2D would reorder. */
  static void assertNoArabicBlock(String drawn)
  {
    for (int i = 0; i < drawn.length(); i++)
      assertFalse(drawn, drawn.charAt(i) >= '\u0600' && drawn.charAt(i) <= '\u06FF');
  }
}
