/*
 * Runs the application lifecycle. On a fresh start it reads the language from record 1 of the
 * "langDB" record store, shows a splash screen, and builds the main canvas on one thread and the
 * four forms on a second. The second thread sets initialized only when it finishes, and
 * commandAction checks that flag before opening a form. Main window commands are routed by
 * priority to forms or actions. Every screen change goes through setCurrent, which prepares the
 * shared static main window. Picking a language rewrites the stored record and rebuilds the forms.
 */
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
  /**
   * Main canvas shared with every form; it is null until the start-up thread creates it.
   */
  public static JQuranCanvas m_MainWnd = null;
  public SplashScreen splashScreen = null;
  /**
   * Set by pauseApp, so the next startApp resumes instead of running the full start-up again.
   */
  public boolean m_bIsPaused = false;
  /**
   * Written by the form-building thread and read on the UI thread, hence volatile.
   */
  public volatile boolean initialized = false;
  /**
   * Set through PSNPS and started on a new thread by PGNS.
   */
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
   * Returns record 1 of "langDB" as a string. On a first run it stores the device locale and
   * returns null, and it also returns null on any other error; the finally block closes the store
   * on every path.
   */
  private String loadLanguageSetting()
  {
    RecordStore store = null;
    try
    {
      store = RecordStore.openRecordStore("langDB", false);
      return new String(store.getRecord(1));
    }
    catch (RecordStoreNotFoundException e)
    {
      // first run: remember the device locale, the default language is used this time
      storeSystemLocale();
    }
    catch (Exception e)
    {
    }
    finally
    {
      if (store != null)
        try
        {
          store.closeRecordStore();
        }
        catch (RecordStoreNotOpenException e)
        {
          e.printStackTrace();
        }
        catch (RecordStoreException e)
        {
          e.printStackTrace();
        }
    }
    return null;
  }

  /**
   * Creates "langDB" and adds the device locale as its first record. If the locale property is
   * null, getBytes throws, the catch swallows it, nothing is stored, and null is returned.
   */
  private static String storeSystemLocale()
  {
    String locale = null;
    RecordStore store = null;
    try
    {
      store = RecordStore.openRecordStore("langDB", true);
      locale = System.getProperty("microedition.locale");
      // Record IDs start at 1, so this first record is the one that loadLanguageSetting and
      // WriteRS address as ID 1.
      store.addRecord(locale.getBytes(), 0, locale.getBytes().length);
    }
    catch (Exception e)
    {
    }
    finally
    {
      if (store != null)
        try
        {
          store.closeRecordStore();
        }
        catch (RecordStoreNotOpenException e)
        {
          e.printStackTrace();
        }
        catch (RecordStoreException e)
        {
          e.printStackTrace();
        }
    }
    return locale;
  }

  /**
   * Overwrites record 1 with locale. The store is opened without create, so it must already exist;
   * failures are only printed.
   */
  public void WriteRS(String locale)
  {
    RecordStore store = null;
    try
    {
      store = RecordStore.openRecordStore("langDB", false);
      store.setRecord(1, locale.getBytes(), 0, locale.getBytes().length);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    finally
    {
      if (store != null)
        try
        {
          store.closeRecordStore();
        }
        catch (RecordStoreNotOpenException e)
        {
          e.printStackTrace();
        }
        catch (RecordStoreException e)
        {
          e.printStackTrace();
        }
    }
  }

  private void initLocalization()
  {
    String locale = loadLanguageSetting();
    // Falls back to "ar-EG" when nothing could be read.
    if (locale != null)
      I18NSupport.initLocalizationSupport(locale);
    else
      I18NSupport.initLocalizationSupport("ar-EG");
  }

  public void startApp()
  {
    launchApp();
  }

  private void launchApp()
  {
    // Resume path. Resources were released in pauseApp, so the window is flagged for reloading and
    // redrawn. If the forms are still being built, it returns and leaves the paused flag set.
    if (this.m_bIsPaused)
    {
      if (!(this.initialized))
        return;
      m_MainWnd.releaseResources();
      m_MainWnd.m_bIsNeedsLoading = true;
      setCurrent(m_MainWnd);
      m_MainWnd.repaintFull();
      this.m_bIsPaused = false;
    }
    else
    {
      initLocalization();
      // Fresh start: the flag is cleared and the main window dropped until the new one is built.
      this.initialized = false;
      this.splashScreen = new SplashScreen(this);
      this.splashScreen.Show();
      m_MainWnd = null;
      Runnable r = new Runnable()
      {
        // owner and midlet both refer to the enclosing MIDlet.
        private final JQuranMidlet owner = JQuranMidlet.this;
        public JQuranMidlet midlet = JQuranMidlet.this;

        public final void run()
        {
          // The canvas is initialized and given its listener before it becomes current.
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
              // Set last, so commandAction keeps blocking Index, Search, Bookmarks and About until
              // all four forms exist.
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

  /**
   * Releases the main window's resources and marks the app paused so startApp takes the resume
   * path.
   */
  public void pauseApp()
  {
    // The main window does not exist yet while the splash screen shows.
    if (m_MainWnd != null)
      m_MainWnd.releaseResources();
    this.m_bIsPaused = true;
  }

  /**
   * Saves settings and exits. On failure, including a main window that does not exist yet, it
   * shows an error alert instead. The app then ends when that alert raises a command.
   */
  public void destroyApp(boolean unconditional)
  {
    try
    {
      m_MainWnd.saveSettings();
    }
    catch (Exception e)
    {
      this.errorAlert = new Alert("Quran", "Failed to save application settings!" + e.getMessage(), null, AlertType.ERROR);
      // The alert waits for a command.
      this.errorAlert.setTimeout(Alert.FOREVER);
      this.errorAlert.setCommandListener(this);
      setCurrent(this.errorAlert);
      return;
    }
    setCurrent(null);
    notifyDestroyed();
  }

  public void commandAction(Command command, Displayable displayable)
  {
    // A back-type command (Command.BACK) from any form returns to the main window, before the main
    // window routing below.
    if ((displayable instanceof Form) && (command.getCommandType() == Command.BACK))
      setCurrent(m_MainWnd);
    if (displayable == m_MainWnd)
    {
      // Main window commands are told apart only by priority, so each priority from 0 to 8 must
      // stay unique among them.
      // Index, Search, Bookmarks and About do nothing until the background thread has built the forms.
      if (!this.initialized && (command.getPriority() <= 2 || command.getPriority() == 7))
        return;
      if (command.getPriority() == 0)
      {
        this.indexForm.Show();
      }
      else if (command.getPriority() == 1)
      {
        if (!(m_MainWnd.searchEnabled))
          return;
        Display.getDisplay(this).setCurrent(null);
        this.searchForm.Show();
      }
      else if (command.getPriority() == 2)
      {
        this.bookmarksForm.restoreView();
      }
      else if (command.getPriority() == 3)
      {
        // Priority 3 resets the view and forces a reload and a full redraw.
        m_MainWnd.resetView();
        m_MainWnd.m_bIsNeedsLoading = true;
        m_MainWnd.needsFullRedraw = true;
        setCurrent(m_MainWnd);
      }
      else if (command.getPriority() == 4)
      {
        setCurrent(m_MainWnd);
        // The main window becomes current before the language picker is created.
        m_MainWnd.CreateFRM_LanguagePicker();
      }
      else if (command.getPriority() == 5)
      {
        SoundIndicator soundIndicator = new SoundIndicator(m_MainWnd);
        m_MainWnd.m_OwnerMidlet.getDisplay().setCurrent(soundIndicator);
      }
      else if (command.getPriority() == 6)
      {
        CHelp help = new CHelp(m_MainWnd.m_OwnerMidlet.getDisplay(), m_MainWnd);
        m_MainWnd.m_OwnerMidlet.getDisplay().setCurrent(help);
      }
      else if (command.getPriority() == 7)
      {
        this.aboutForm.restoreView();
      }
      else if (command.getPriority() == 8)
      {
        // Priority 8 exits through the same save path as the system.
        destroyApp(true);
      }
    }
    else if (displayable == m_MainWnd.m_CustomMenuList)
    {
      if (command.getPriority() == 1)
      {
        int row = m_MainWnd.m_CustomMenuList.getSelectedIndex();
        // Menu row maps to main command row + 1, so row 0 runs m_MainCommands[1].
        commandAction(m_MainWnd.m_MainCommands[(row + 1)], m_MainWnd);
      }
      if (command.getPriority() == 2)
      {
        // Dismissing forces a reload and full redraw before showing the main window.
        m_MainWnd.m_bIsNeedsLoading = true;
        m_MainWnd.needsFullRedraw = true;
        m_MainWnd.repaintFull();
        setCurrent(m_MainWnd);
      }
    }
    else if (displayable == this.errorAlert)
    {
      setCurrent(null);
      notifyDestroyed();
    }
    if (displayable instanceof Alert)
      notifyDestroyed();
  }

  /**
   * Draws image at width and height at the top-left corner, one pixel at a time, taking the
   * nearest source pixel. Scaling a 100-wide image to 50 reads source column x * 100 / 50 = 2 * x.
   */
  public static void drawScaledImage(Image image, Graphics g, int width, int height)
  {
    try
    {
      int srcWidth = image.getWidth();
      int srcHeight = image.getHeight();
      // One buffer for a full source row, reused for every destination row.
      int[] row = new int[srcWidth];
      for (int y = 0; y < height; ++y)
      {
        // Reads one full source row, row y * srcHeight / height, into the buffer.
        image.getRGB(row, 0, srcWidth, 0, y * srcHeight / height, srcWidth, 1);
        for (int x = 0; x < width; ++x)
        {
          g.setColor(row[(x * srcWidth / width)]);
          // A line from a point to itself plots exactly one pixel.
          g.drawLine(x, y, x, y);
        }
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  /**
   * Every screen change resets the main window's part painting if it exists; only a switch to the
   * main window runs prepareShow.
   */
  public void setCurrent(Displayable displayable)
  {
    if (m_MainWnd != null)
      m_MainWnd.ResetPartPaint();
    if (displayable == m_MainWnd)
      m_MainWnd.prepareShow();
    getDisplay().setCurrent(displayable);
  }

  public String PGPS()
  {
    return this.statusText;
  }

  /**
   * A null task is ignored, so the task set earlier stays in place.
   */
  public void PSNPS(Runnable paramRunnable)
  {
    if (paramRunnable == null)
      return;
    this.task = paramRunnable;
  }

  /**
   * Starts the stored task on a new thread on every call.
   */
  public void PGNS()
  {
    Thread localThread = new Thread(this.task);
    localThread.start();
  }

  public Runnable PGRS()
  {
    return this.defaultTask;
  }

  /**
   * Rebuilds all four forms on the calling thread without touching initialized. Commands are
   * refreshed first so the forms read labels in the new language.
   */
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
   * Index 0 selects "ar-EG" and index 1 "en-EG", and each choice is saved to the record store. Any
   * other index keeps the language but still rebuilds the forms and reloads the main window.
   */
  public void itemStateChanged(Item item)
  {
    if (item instanceof ChoiceGroup)
    {
      switch (((ChoiceGroup)item).getSelectedIndex())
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
      createForms();
      m_MainWnd.m_bIsNeedsLoading = true;
      m_MainWnd.needsFullRedraw = true;
      setCurrent(m_MainWnd);
    }
  }
}
