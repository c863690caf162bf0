package JaldeNo;

import static org.junit.Assert.assertSame;

import java.io.InputStream;
import java.util.Properties;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;

import SelroZo.MobmeChoice;
import SelroZo.MobmeForm;
import SelroZo.MobmeNumChoice;

/** JQuranMidlet under MicroEmulator (Emu), driven by keys and commands as a user drives it. */
final class Quran
{
  private Quran() {}

  /** Starts the program and waits until the main window shows and the forms are built. */
  static JQuranMidlet start(boolean fresh) throws Exception
  {
    final JQuranMidlet m = (JQuranMidlet) Emu.start("JaldeNo.JQuranMidlet", fresh);
    // The page lines are awaited too, since tests read them as soon as start returns.
    Emu.waitFor("main window and forms", () -> m.initialized && JQuranMidlet.m_MainWnd != null
        && Emu.current() == JQuranMidlet.m_MainWnd && JQuranMidlet.m_MainWnd.m_Lines != null);
    return m;
  }

  static JQuranCanvas win()
  {
    return JQuranMidlet.m_MainWnd;
  }

  /** FIRE on the main window opens the menu; FIRE on row runs its select command. */
  static void menu(final int row) throws Exception
  {
    Emu.game(Canvas.FIRE);
    assertSame(win().m_CustomMenuList, Emu.current());
    // The selection is set on the event thread; the second FIRE then runs that row.
    Emu.onEvents(() -> win().m_CustomMenuList.setSelectedIndex(row, true));
    Emu.game(Canvas.FIRE);
  }

  /** Focuses a choice of a form, opens its list with FIRE and chooses row. */
  static void pick(final MobmeForm form, final MobmeChoice choice, final int row) throws Exception
  {
    Emu.onEvents(() -> form.SetFocusedItem(choice));
    Emu.game(Canvas.FIRE);
    assertSame(choice.listForm, Emu.current());
    Emu.onEvents(() -> choice.listCtrl.SetSelectedIndex(row));
    // Command 1 of the list form confirms the chosen row.
    Emu.command(Emu.command(choice.listForm, 1));
    assertSame(form, Emu.current());
  }

  /** Focuses a number choice and steps it with LEFT from its first value to value. */
  static void number(final MobmeForm form, final MobmeNumChoice choice, int value) throws Exception
  {
    Emu.onEvents(() -> form.SetFocusedItem(choice));
    // Counts from the current value, one LEFT per step up; a value not above it sends no key.
    for (int i = choice.GetValue(); i < value; i++)
      Emu.game(Canvas.LEFT);
  }

  /** {sura, verse, word} of every word on the shown page, in reading order. */
  static Vector words()
  {
    Vector v = new Vector();
    Line[] lines = win().m_Lines;
    for (int i = 0; i < lines.length && lines[i] != null; i++)
      for (int j = 0; j < lines[i].elementCount; j++)
        if (lines[i].elements[j] instanceof Word)
        {
          Word w = (Word) lines[i].elements[j];
          // The sura comes from the line, verse and position from the word; spaces and marks are
          // skipped.
          v.addElement(new int[] { lines[i].GetSurah(), w.verse, w.position });
        }
    return v;
  }

  static boolean shows(int sura, int verse, int word)
  {
    Vector v = words();
    for (int i = 0; i < v.size(); i++)
    {
      int[] w = (int[]) v.elementAt(i);
      if (w[0] == sura && w[1] == verse && w[2] == word)
        return true;
    }
    return false;
  }

  /** Paints the main window as the emulator's screen would, on the event thread. */
  static void paint() throws Exception
  {
    final Image img = Image.createImage(win().getWidth(), win().getHeight());
    // Painting computes state tests read afterwards, such as highlight.markX.
    Emu.onEvents(() -> win().paint(img.getGraphics()));
  }

  /** A message of the shipped English or Arabic resource file. */
  static String message(String lang, String key) throws Exception
  {
    Properties p = new Properties();
    // lang is "en" or "ar"; a key the file lacks gives null.
    InputStream in = Quran.class.getResourceAsStream("/Res/I18N/JQuran_" + lang + ".properties");
    p.load(in);
    in.close();
    return p.getProperty(key);
  }

  /** Exit (menu row 7): the program saves its settings and ends. */
  static void exit(final JQuranMidlet m) throws Exception
  {
    menu(7);
    // Exit is complete once the emulator's current MIDlet is no longer m.
    Emu.waitFor("exit", () -> org.microemu.MIDletBridge.getCurrentMIDlet() != m);
  }

  static Command main(int k)
  {
    return win().m_MainCommands[k];
  }
}
