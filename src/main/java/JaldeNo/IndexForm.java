/*
 * Presents a picker for a part, a sura and a verse, and moves the main window to the chosen place.
 * The part list is filled once with 31 names. The sura list is filled through suraLoader, which
 * reads the part position on every call, so its rows follow the part selection. The verse range
 * comes from the verse count of the sura picked. Selection events cascade: a part change resets
 * the sura and the verse, and a sura change resets the verse. The part choice must exist before
 * the sura and verse choices are built, because both read its position.
 */
package JaldeNo;

import SelroZo.MobmeChoice;
import SelroZo.MobmeChoiceListener;
import SelroZo.MobmeChoiceLoader;
import SelroZo.MobmeForm;
import SelroZo.MobmeNumChoice;
import SelroZo.MobmeStatic;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Item;

public class IndexForm extends MobmeForm
  implements CommandListener, MobmeChoiceListener
{
  /**
   * Owning MIDlet, used to get the Display and to switch the current screen.
   */
  public JQuranMidlet midlet = null;
  public MobmeChoice partChoice;
  public MobmeChoice suraChoice;
  public MobmeNumChoice verseChoice;
  /**
   * Supplies the sura list's row count and labels; because both read partChoice each time, the
   * list must be refreshed whenever the part changes.
   */
  public MobmeChoiceLoader suraLoader = new MobmeChoiceLoader()
  {
    public final int GetListCount()
    {
      int part = IndexForm.this.partChoice.GetPos();
      // position 0 lists every sura
      if (part == 0)
        return CDataManager.NUMOFSORA;
      // The part's sura range is inclusive, so a part covering suras 2 to 5 gives 1 + (5 - 2) = 4
      // rows.
      TTextPosition range = new TTextPosition();
      CDataManager.getJuzRange(part, range);
      return 1 + (range.m_SuraEnd - range.m_SuraStart);
    }

    // Builds the "number.name" label for list row index. With every sura listed, row 0 is sura
    // 1; inside a part, row 0 is the part's first sura.
    public final String GetItemStrAt(int index)
    {
      int part = IndexForm.this.partChoice.GetPos();
      String str;
      if (part == 0)
      {
        // getSouraName fills a one-element array as an out-parameter.
        String[] name = new String[1];
        JQuranMidlet.m_MainWnd.quranData.getSouraName(index + 1, name);
        str = "" + (index + 1) + "." + name[0];
      }
      else
      {
        TTextPosition range = new TTextPosition();
        CDataManager.getJuzRange(part, range);
        int sura = range.m_SuraStart + index;
        str = "";
        String[] name = new String[1];
        JQuranMidlet.m_MainWnd.quranData.getSouraName(sura, name);
        str = str + sura + "." + name[0];
      }
      return str;
    }
  };
  public Command openCommand;
  public Command backCommand;
  public Command closeCommand;

  /**
   * Only stores the MIDlet; Create or DoModal must be called to build the items.
   */
  public IndexForm(JQuranMidlet midlet)
  {
    this.midlet = midlet;
  }

  /**
   * Builds every item and command, then shows the form with itself as listener; Create does the
   * same build without showing it.
   */
  public void DoModal()
  {
    setTitle(I18NSupport.getMessage("Index"));
    Display display = this.midlet.getDisplay();
    boolean arabic = I18NSupport.isArabic();
    // Items are appended in part, sura, verse order, since the sura loader and the verse choice
    // read partChoice.
    addPartLabel(arabic, display);
    addPartChoice(arabic, display);
    addSuraLabel(arabic, display);
    addSuraChoice(arabic, display);
    addVerseLabel(arabic, display);
    addVerseChoice(arabic, display);
    // Back and Open share priority 0 but differ in command type; Cancel has priority 1.
    this.backCommand = new Command(JQuranMidlet.m_MainWnd.commandLabels.backLabel, Command.BACK, 0);
    this.openCommand = new Command(I18NSupport.getMessage("Open"), Command.OK, 0);
    this.closeCommand = new Command(JQuranMidlet.m_MainWnd.commandLabels.cancelLabel, Command.CANCEL, 1);
    addCommand(this.backCommand);
    addCommand(this.openCommand);
    addCommand(this.closeCommand);
    setCommandListener(this);
    this.midlet.setCurrent(this);
  }

  /**
   * Builds the same items as DoModal under another title, but neither shows the form nor sets the
   * listener, leaving that to Show.
   */
  public void Create()
  {
    setTitle(I18NSupport.getMessage("Quran.Index"));
    Display display = this.midlet.getDisplay();
    boolean arabic = I18NSupport.isArabic();
    addPartLabel(arabic, display);
    addPartChoice(arabic, display);
    addSuraLabel(arabic, display);
    addSuraChoice(arabic, display);
    addVerseLabel(arabic, display);
    addVerseChoice(arabic, display);
    this.backCommand = new Command(JQuranMidlet.m_MainWnd.commandLabels.backLabel, Command.BACK, 0);
    this.openCommand = new Command(I18NSupport.getMessage("Open"), Command.OK, 0);
    this.closeCommand = new Command(JQuranMidlet.m_MainWnd.commandLabels.cancelLabel, Command.CANCEL, 1);
    addCommand(this.openCommand);
    addCommand(this.backCommand);
    addCommand(this.closeCommand);
  }

  private void addPartLabel(boolean arabic, Display display)
  {
    append(new MobmeStatic(I18NSupport.getMessage("Part"), this, display, Font.getDefaultFont(), arabic));
  }

  private void addPartChoice(boolean arabic, Display display)
  {
    this.partChoice = new MobmeChoice(I18NSupport.getMessage("Pick"), this, display, Font.getDefaultFont(), arabic);
    // Registers this form so a part change reaches OnSelectionChanged.
    this.partChoice.setSelListener(this);
    boolean[] result = new boolean[1];
    for (int i = 0; i < 31; ++i)
    {
      String[] name = new String[1];
      // Position i of the list holds the name returned for part i.
      JQuranMidlet.m_MainWnd.quranData.getPartName(i, name, result);
      this.partChoice.AddString(name[0]);
    }
    append(this.partChoice);
    // Restores the part position saved the last time Back was used; it is set after the choice is
    // appended.
    this.partChoice.SetPos(JQuranMidlet.m_MainWnd.lastPartPos);
  }

  private void addSuraLabel(boolean arabic, Display display)
  {
    append(new MobmeStatic(I18NSupport.getMessage("Soura"), this, display, Font.getDefaultFont(), arabic));
  }

  private void addSuraChoice(boolean arabic, Display display)
  {
    this.suraChoice = new MobmeChoice(I18NSupport.getMessage("PickSoura"), this, display, Font.getDefaultFont(), arabic);
    this.suraChoice.setSelListener(this);
    // The loader is attached before SetPos so the row count already reflects the part chosen
    // above.
    this.suraChoice.setLoader(this.suraLoader);
    append(this.suraChoice);
    this.suraChoice.SetPos(JQuranMidlet.m_MainWnd.lastSuraPos);
  }

  private void addVerseLabel(boolean arabic, Display display)
  {
    append(new MobmeStatic(I18NSupport.getMessage("Verse"), this, display, Font.getDefaultFont(), arabic));
  }

  private void addVerseChoice(boolean arabic, Display display)
  {
    // firstSura is the absolute number of the sura at list position 0. With every sura listed it
    // is 1, so position 4 is sura 5.
    int firstSura = 0;
    int part = this.partChoice.GetPos();
    if (part != 0)
    {
      TTextPosition range = new TTextPosition();
      CDataManager.getJuzRange(part, range);
      firstSura = range.m_SuraStart;
    }
    else
    {
      firstSura = 1;
    }
    int[] verseCount = new int[1];
    int sura = firstSura + this.suraChoice.GetPos();
    JQuranMidlet.m_MainWnd.quranData.getVerseCount(sura, verseCount);
    // With a zero verse count, no verse item is created or appended.
    if (verseCount[0] == 0)
      return;
    // Numeric choice spanning verses 1 to the sura's verse count.
    this.verseChoice = new MobmeNumChoice(I18NSupport.getMessage("PickVerse"), this, display, Font.getDefaultFont(), arabic, 1, verseCount[0]);
    this.verseChoice.setSelListener(this);
    append(this.verseChoice);
    this.verseChoice.SetPos(JQuranMidlet.m_MainWnd.lastVersePos);
  }

  /**
   * Acts only on commands raised by this form; Back jumps to the selection, Open forwards a key
   * press, and anything else closes.
   */
  public void commandAction(Command command, Displayable displayable)
  {
    if (displayable == this)
    {
      if (command == this.backCommand)
      {
        int suraBase = 0;
        int part = this.partChoice.GetPos();
        if (part != 0)
        {
          TTextPosition range = new TTextPosition();
          CDataManager.getJuzRange(part, range);
          suraBase = range.m_SuraStart;
          // Keeps suraBase one below the first listed sura so that adding position + 1 gives the
          // absolute sura number, the same as the suraBase = 0 whole-book case.
          --suraBase;
        }
        // Saving the positions lets addPartChoice, addSuraChoice and addVerseChoice restore them
        // the next time a form is built.
        JQuranMidlet.m_MainWnd.lastPartPos = this.partChoice.GetPos();
        JQuranMidlet.m_MainWnd.lastSuraPos = this.suraChoice.GetPos();
        JQuranMidlet.m_MainWnd.lastVersePos = this.verseChoice.GetPos();
        this.midlet.setCurrent(JQuranMidlet.m_MainWnd);
        // Hands command handling back to the MIDlet once the main window is current again.
        setCommandListener(this.midlet);
        // For a part starting at sura 2, suraBase is 1 and position 0 gives 1 + 0 + 1 = sura 2.
        int sura = suraBase + this.suraChoice.GetPos() + 1;
        // Verse position 0 is verse 1, so the verse number is the position plus 1.
        JQuranMidlet.m_MainWnd.JumbTo(sura, 1 + this.verseChoice.GetPos(), 1);
      }
      else if (command == this.openCommand)
      {
        // forward as the FIRE game action key
        keyPressed(getKeyCode(FIRE));
      }
      else
      {
        // Closing returns to the main window without saving positions, then forces a full repaint.
        this.midlet.setCurrent(JQuranMidlet.m_MainWnd);
        setCommandListener(this.midlet);
        JQuranMidlet.m_MainWnd.repaintFull();
      }
    }
  }

  /**
   * Returns to the first row, since the old position may lie beyond the end of a shorter list for
   * the new part.
   */
  public final void resetSuraSelection()
  {
    this.suraChoice.SetPos(0);
  }

  /**
   * Works out the sura the same way addVerseChoice does; the verse range is rebuilt only for a
   * nonzero count, but the position always goes back to verse 1.
   */
  public final void updateVerseChoice()
  {
    int firstSura = 0;
    int part = this.partChoice.GetPos();
    if (part != 0)
    {
      TTextPosition range = new TTextPosition();
      CDataManager.getJuzRange(part, range);
      firstSura = range.m_SuraStart;
    }
    else
    {
      firstSura = 1;
    }
    int[] verseCount = new int[1];
    int sura = firstSura + this.suraChoice.GetPos();
    JQuranMidlet.m_MainWnd.quranData.getVerseCount(sura, verseCount);
    if (verseCount[0] != 0)
      this.verseChoice.Reset(1, verseCount[0]);
    this.verseChoice.SetPos(0);
  }

  public void OnSelectionChanged(Item item, int pos)
  {
    if (item == this.partChoice)
    {
      // The sura is reset first so that the verse range is computed for the first sura of the new
      // part.
      resetSuraSelection();
      updateVerseChoice();
    }
    if (item == this.suraChoice)
      updateVerseChoice();
  }

  /**
   * Redraws before the form is shown, and takes the listener back because Back and Close hand it
   * to the MIDlet.
   */
  public void Show()
  {
    RefreshScreen();
    this.midlet.getDisplay().setCurrent(this);
    setCommandListener(this);
  }
}
