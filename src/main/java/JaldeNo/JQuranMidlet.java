package JaldeNo;

import SelveVan.IProtectionListener;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemStateListener;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotFoundException;
import javax.microedition.rms.RecordStoreNotOpenException;

public class JQuranMidlet extends MIDlet
  implements CommandListener, IProtectionListener, ItemStateListener
{
  public static JQuranCanvas m_MainWnd = null;
  public SplashScreen splashScreen = null;
  public boolean m_bIsPaused = false;
  public volatile boolean initialized = false;
  public Runnable task = null;
  public Runnable defaultTask = null;
  public String statusText = null;
  public Alert errorAlert = null;
  public IndexForm indexForm = null;
  public SearchForm searchForm = null;
  public BookmarksForm bookmarksForm = null;
  public AboutForm aboutForm = null;

  public Display getDisplay()
  {
    return Display.getDisplay(this);
  }

  /**
   * Returns the saved language code from record 1 of "langDB", or null if nothing could be read.
   */
  private String loadLanguageSetting()
  {
    Object localObject = null;
    try
    {
      localObject = RecordStore.openRecordStore("langDB", false);
      byte[] arrayOfByte = ((RecordStore)localObject).getRecord(1);
      String str = new String(arrayOfByte);
      return str;
    }
    catch (RecordStoreNotFoundException localRecordStoreNotFoundException)
    {
      // first run: remember the device locale, the default language is used this time
      storeSystemLocale();
    }
    catch (Exception localException)
    {
    }
    finally
    {
      if (localObject != null)
        try
        {
          ((RecordStore)localObject).closeRecordStore();
        }
        catch (RecordStoreNotOpenException localRecordStoreNotOpenException2)
        {
          localRecordStoreNotOpenException2.printStackTrace();
        }
        catch (RecordStoreException localRecordStoreException2)
        {
          localRecordStoreException2.printStackTrace();
        }
    }
    return null;
  }

  /**
   * Creates "langDB" if needed and adds the device locale as a new record. Returns the locale, or
   * null on failure.
   */
  private static String storeSystemLocale()
  {
    String str = null;
    RecordStore localRecordStore = null;
    try
    {
      localRecordStore = RecordStore.openRecordStore("langDB", true);
      str = System.getProperty("microedition.locale");
      localRecordStore.addRecord(str.getBytes(), 0, str.getBytes().length);
    }
    catch (Exception localException)
    {
    }
    finally
    {
      if (localRecordStore != null)
        try
        {
          localRecordStore.closeRecordStore();
        }
        catch (RecordStoreNotOpenException localRecordStoreNotOpenException2)
        {
          localRecordStoreNotOpenException2.printStackTrace();
        }
        catch (RecordStoreException localRecordStoreException2)
        {
          localRecordStoreException2.printStackTrace();
        }
    }
    return str;
  }

  /**
   * Overwrites record 1. The store is opened without create, so this does nothing but print the
   * error if the store is missing.
   */
  public void WriteRS(String paramString)
  {
    Object localObject = null;
    try
    {
      localObject = RecordStore.openRecordStore("langDB", false);
      ((RecordStore)localObject).setRecord(1, paramString.getBytes(), 0, paramString.getBytes().length);
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
    finally
    {
      if (localObject != null)
        try
        {
          ((RecordStore)localObject).closeRecordStore();
        }
        catch (RecordStoreNotOpenException localRecordStoreNotOpenException)
        {
          localRecordStoreNotOpenException.printStackTrace();
        }
        catch (RecordStoreException localRecordStoreException)
        {
          localRecordStoreException.printStackTrace();
        }
    }
  }

  private void initLocalization()
  {
    String str = loadLanguageSetting();
    if (str != null)
      I18NSupport.initLocalizationSupport(str);
    else
      I18NSupport.initLocalizationSupport("ar-EG");
  }

  public void startApp()
  {
    launchApp();
  }

  /**
   * On resume the main window reloads its resources and nothing is rebuilt. A resume before the
   * background forms are done is ignored.
   */
  private void launchApp()
  {
    if (this.m_bIsPaused)
    {
      if (!(this.initialized))
        return;
      // Resources are released on pause and reloaded here because the pause flag is set.
      m_MainWnd.releaseResources();
      m_MainWnd.m_bIsNeedsLoading = true;
      setCurrent(m_MainWnd);
      m_MainWnd.repaintFull();
      this.m_bIsPaused = false;
    }
    else
    {
      initLocalization();
      this.initialized = false;
      this.splashScreen = new SplashScreen(this);
      this.splashScreen.Show();
      // Cleared so setCurrent skips the main window calls until the init thread has built it.
      m_MainWnd = null;
      // The canvas is built off the calling thread while the splash screen is showing.
      Runnable r = new Runnable()
      {
        private final JQuranMidlet owner = JQuranMidlet.this;
        public JQuranMidlet midlet = JQuranMidlet.this;

        public final void run()
        {
          JQuranMidlet.m_MainWnd = new JQuranCanvas(this.midlet);
          JQuranMidlet.m_MainWnd.initialize();
          JQuranMidlet.m_MainWnd.setCommandListener(this.midlet);
          this.midlet.setCurrent(JQuranMidlet.m_MainWnd);
          this.owner.splashScreen = null;
          // the forms are built in the background once the main window is shown
          Runnable runnableForms = new Runnable()
          {
            public final void run()
            {
              owner.indexForm = new IndexForm(midlet);
              owner.indexForm.Create();
              owner.searchForm = new SearchForm(midlet);
              owner.searchForm.Create();
              owner.bookmarksForm = new BookmarksForm(midlet);
              owner.bookmarksForm.setupForm();
              owner.aboutForm = new AboutForm(midlet);
              owner.aboutForm.showAboutInfo();
              // initialized only becomes true after all four forms exist, and launchApp checks it
              // before resuming.
              owner.initialized = true;
            }
          };
          Thread thread = new Thread(runnableForms);
          thread.start();
          ErrorHandler.midlet = this.midlet;
        }
      };
      Thread initThread = new Thread(r);
      initThread.start();
    }
  }

  public void pauseApp()
  {
    // The main window does not exist yet while the splash screen shows.
    if (m_MainWnd != null)
      m_MainWnd.releaseResources();
    this.m_bIsPaused = true;
  }

  public void destroyApp(boolean paramBoolean)
  {
    try
    {
      // If the settings cannot be saved the midlet is not destroyed. The user is shown an alert,
      // and closing it ends the app.
      m_MainWnd.saveSettings();
    }
    catch (Exception localException)
    {
      this.errorAlert = new Alert("Quran", "Failed to save application settings!" + localException.getMessage(), null, AlertType.ERROR);
      // The alert waits for a command.
      this.errorAlert.setTimeout(Alert.FOREVER);
      this.errorAlert.setCommandListener(this);
      setCurrent(this.errorAlert);
      return;
    }
    setCurrent(null);
    notifyDestroyed();
  }

  public void commandAction(Command paramCommand, Displayable paramDisplayable)
  {
    // A back-type command (Command.BACK) from any form returns to the main window, before the main
    // window routing below.
    if ((paramDisplayable instanceof Form) && (paramCommand.getCommandType() == Command.BACK))
      setCurrent(m_MainWnd);
    if (paramDisplayable == m_MainWnd)
    {
      // Main window commands are told apart only by priority, so each priority from 0 to 8 must
      // stay unique among them.
      // Index, Search, Bookmarks and About do nothing until the background thread has built the forms.
      if (!this.initialized && (paramCommand.getPriority() <= 2 || paramCommand.getPriority() == 7))
        return;
      if (paramCommand.getPriority() == 0)
      {
        this.indexForm.Show();
      }
      else if (paramCommand.getPriority() == 1)
      {
        if (!(m_MainWnd.searchEnabled))
          return;
        Display.getDisplay(this).setCurrent(null);
        this.searchForm.Show();
      }
      else if (paramCommand.getPriority() == 2)
      {
        this.bookmarksForm.restoreView();
      }
      else if (paramCommand.getPriority() == 3)
      {
        m_MainWnd.resetView();
        m_MainWnd.m_bIsNeedsLoading = true;
        m_MainWnd.needsFullRedraw = true;
        setCurrent(m_MainWnd);
      }
      else if (paramCommand.getPriority() == 4)
      {
        setCurrent(m_MainWnd);
        m_MainWnd.CreateFRM_LanguagePicker();
      }
      else if (paramCommand.getPriority() == 5)
      {
        SoundIndicator localSoundIndicator3 = new SoundIndicator(m_MainWnd);
        m_MainWnd.m_OwnerMidlet.getDisplay().setCurrent(localSoundIndicator3);
      }
      else if (paramCommand.getPriority() == 6)
      {
        CHelp localCHelp = new CHelp(m_MainWnd.m_OwnerMidlet.getDisplay(), m_MainWnd);
        m_MainWnd.m_OwnerMidlet.getDisplay().setCurrent(localCHelp);
      }
      else if (paramCommand.getPriority() == 7)
      {
        this.aboutForm.restoreView();
      }
      else if (paramCommand.getPriority() == 8)
      {
        destroyApp(true);
      }
    }
    else if (paramDisplayable == m_MainWnd.m_CustomMenuList)
    {
      if (paramCommand.getPriority() == 1)
      {
        int i = m_MainWnd.m_CustomMenuList.getSelectedIndex();
        // Menu row i maps to main command i + 1, so row 0 runs m_MainCommands[1].
        commandAction(m_MainWnd.m_MainCommands[(i + 1)], m_MainWnd);
      }
      if (paramCommand.getPriority() == 2)
      {
        m_MainWnd.m_bIsNeedsLoading = true;
        m_MainWnd.needsFullRedraw = true;
        m_MainWnd.repaintFull();
        setCurrent(m_MainWnd);
      }
    }
    else if (paramDisplayable == this.errorAlert)
    {
      setCurrent(null);
      notifyDestroyed();
    }
    // Also reached after the error alert branch above, so notifyDestroyed can be called twice.
    if (paramDisplayable instanceof Alert)
      notifyDestroyed();
  }

  /**
   * Draws paramImage at width paramInt1 and height paramInt2 at the top-left corner, one pixel at
   * a time, taking the nearest source pixel. Scaling a 100-wide image to 50 reads source column i1
   * * 100 / 50 = 2 * i1.
   */
  public static void drawScaledImage(Image paramImage, Graphics paramGraphics, int paramInt1, int paramInt2)
  {
    try
    {
      int i = paramImage.getWidth();
      int j = paramImage.getWidth();
      int k = paramImage.getHeight();
      int[] arrayOfInt = new int[j];
      for (int l = 0; l < paramInt2; ++l)
      {
        // Reads one full source row, row l * height / paramInt2, into the buffer.
        paramImage.getRGB(arrayOfInt, 0, i, 0, l * k / paramInt2, j, 1);
        for (int i1 = 0; i1 < paramInt1; ++i1)
        {
          paramGraphics.setColor(arrayOfInt[(i1 * j / paramInt1)]);
          paramGraphics.drawLine(i1, l, i1, l);
        }
      }
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
  }

  /**
   * All display changes go through here so that the main window resets its partial paint and gets
   * ready before it is shown.
   */
  public void setCurrent(Displayable paramDisplayable)
  {
    if (m_MainWnd != null)
      m_MainWnd.ResetPartPaint();
    if (paramDisplayable == m_MainWnd)
      m_MainWnd.prepareShow();
    getDisplay().setCurrent(paramDisplayable);
  }

  public String PGPS()
  {
    return this.statusText;
  }

  public void PSNPS(Runnable paramRunnable)
  {
    if (paramRunnable == null)
      return;
    this.task = paramRunnable;
  }

  public void PGNS()
  {
    Thread localThread = new Thread(this.task);
    localThread.start();
  }

  public Runnable PGRS()
  {
    return this.defaultTask;
  }

  private void createForms()
  {
    // The labels the forms read (commandLabels) follow the language before the forms are built.
    m_MainWnd.refreshCommands();
    this.indexForm = new IndexForm(this);
    this.indexForm.Create();
    this.searchForm = new SearchForm(this);
    this.searchForm.Create();
    this.bookmarksForm = new BookmarksForm(this);
    this.bookmarksForm.setupForm();
    this.aboutForm = new AboutForm(this);
    this.aboutForm.showAboutInfo();
  }

  /**
   * Handles the language picker: entry 0 is Arabic and entry 1 is English. The choice is applied,
   * saved, and the forms are rebuilt in the new language.
   */
  public void itemStateChanged(Item paramItem)
  {
    if (paramItem instanceof ChoiceGroup)
    {
      switch (((ChoiceGroup)paramItem).getSelectedIndex())
      {
      case 0:
        I18NSupport.initLocalizationSupport("ar-EG");
        WriteRS("ar-EG");
        break;
      case 1:
        I18NSupport.initLocalizationSupport("en-EG");
        WriteRS("en-EG");
        break;
      }
      // The forms are rebuilt from scratch on the calling thread so their titles and labels come
      // from the newly set language.
      createForms();
      m_MainWnd.m_bIsNeedsLoading = true;
      m_MainWnd.needsFullRedraw = true;
      setCurrent(m_MainWnd);
    }
  }
}
