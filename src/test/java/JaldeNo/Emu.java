package JaldeNo;

import java.io.File;
import java.lang.reflect.Method;
import java.util.Vector;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.app.util.MIDletSystemProperties;
import org.microemu.device.DeviceFactory;

/**
 * Runs a MIDlet in MicroEmulator's headless mode inside the test JVM, as the emulator would: the
 * system class loader (so the test sees the MIDlet's statics), file record stores under a temporary
 * user.home (so they survive a restart), the build's jquran.jad for the MIDlet's properties, keys and
 * commands delivered on the emulator's event thread.
 */
final class Emu
{
  static final long TIMEOUT = 120000;
  private static File home;
  private static volatile AssertionError failure;

  private Emu() {}

  /** Starts midletClass; fresh drops the record stores of earlier starts. Returns the new MIDlet. */
  static MIDlet start(String midletClass, boolean fresh) throws Exception
  {
    if (home == null)
    {
      // createTempFile reserves a unique name; deleting it and calling mkdirs turns it into a
      // directory.
      home = File.createTempFile("emu-home", "");
      home.delete();
      home.mkdirs();
      // This is set before the first Headless start, because the file record stores are kept under
      // user.home.
      System.setProperty("user.home", home.getPath());
      Runtime.getRuntime().addShutdownHook(new Thread(() -> delete(home)));
      // The emulator's own class loader answers a MIDlet's System.getProperty("microedition.*");
      // the system class loader asks Java's properties, so they get the emulator's values.
      String[] keys = { "microedition.locale", "microedition.platform", "microedition.encoding",
          "microedition.configuration", "microedition.profiles" };
      for (int i = 0; i < keys.length; i++)
        if (MIDletSystemProperties.getProperty(keys[i]) != null)
          System.setProperty(keys[i], MIDletSystemProperties.getProperty(keys[i]));
      // an exception that ends a MIDlet thread fails the test at its next wait
      Thread.setDefaultUncaughtExceptionHandler((t, e) -> {
        // Only the first uncaught exception is kept, so later ones cannot hide the cause.
        if (failure == null)
          failure = new AssertionError("uncaught in " + t.getName() + ": " + e, e);
      });
    }
    // Without fresh, a restart sees the records stored by earlier starts.
    if (fresh)
      delete(new File(home, ".microemulator"));
    // the MIDlet's properties (MIDlet-Version, ...) as the build writes them for the start command
    String jad = System.getProperty("jquran.jad", "target/jquran.jad");
    // before tells the new MIDlet apart from one still current from an earlier start.
    final MIDlet before = MIDletBridge.getCurrentMIDlet();
    Headless.main(new String[] { "--rms", "file", "--appclassloader", "system", midletClass,
        "--propertiesjad", jad });
    waitFor("MIDlet " + midletClass + " started", () -> {
      MIDlet m = MIDletBridge.getCurrentMIDlet();
      return m != null && m != before && m.getClass().getName().equals(midletClass);
    });
    return MIDletBridge.getCurrentMIDlet();
  }

  private static void delete(File f)
  {
    File[] list = f.listFiles();
    for (int i = 0; list != null && i < list.length; i++)
      delete(list[i]);
    f.delete();
  }

  static void waitFor(String what, BooleanSupplier cond) throws InterruptedException
  {
    long end = System.currentTimeMillis() + TIMEOUT;
    // Polls every 20 ms for up to TIMEOUT (120 s); a failure on a MIDlet thread ends the wait
    // sooner.
    while (!cond.getAsBoolean())
    {
      if (failure != null)
        throw failure;
      if (System.currentTimeMillis() > end)
        throw new AssertionError("timed out waiting for: " + what);
      Thread.sleep(20);
    }
  }

  static DisplayAccess access()
  {
    return MIDletBridge.getMIDletAccess(MIDletBridge.getCurrentMIDlet()).getDisplayAccess();
  }

  static Displayable current()
  {
    return access().getCurrent();
  }

  /** Runs r on the emulator's event thread after the events queued so far, and waits for it. */
  static void onEvents(final Runnable r) throws Exception
  {
    // One-element arrays let the lambda hand back its result and its error.
    final Throwable[] err = new Throwable[1];
    final boolean[] done = new boolean[1];
    Display d = access().getDisplay();
    d.callSerially(() -> {
      try
      {
        r.run();
      }
      catch (Throwable t)
      {
        err[0] = t;
      }
      synchronized (done)
      {
        done[0] = true;
        done.notifyAll();
      }
    });
    long end = System.currentTimeMillis() + TIMEOUT;
    MIDlet m = MIDletBridge.getCurrentMIDlet();
    synchronized (done)
    {
      // a MIDlet that ends (Exit) takes its event thread with it
      while (!done[0] && System.currentTimeMillis() < end && MIDletBridge.getCurrentMIDlet() == m)
        done.wait(100);
    }
    if (err[0] != null)
      throw new AssertionError("on the event thread: " + err[0], err[0]);
    // Not done while the same MIDlet is still current means the timeout ran out.
    if (!done[0] && MIDletBridge.getCurrentMIDlet() == m)
      throw new AssertionError("event thread blocked");
  }

  /** Presses and releases a key on the current displayable, as the emulator's keypad does. */
  static void key(int keyCode) throws Exception
  {
    DisplayAccess a = access();
    a.keyPressed(keyCode);
    a.keyReleased(keyCode);
    settle();
  }

  /** Waits until the events queued so far and those they queue (Display.setCurrent) have run. */
  static void settle() throws Exception
  {
    // Each callSerially runs after the events queued before it, so three rounds also cover events
    // queued by those events.
    for (int i = 0; i < 3; i++)
      onEvents(() -> {});
  }

  /** Presses the device's key of a game action (Canvas.LEFT, FIRE, ...). */
  static void game(int action) throws Exception
  {
    // The device supplies the key code for the action, because codes differ between devices.
    key(DeviceFactory.getDevice().getInputMethod().getKeyCode(action));
  }

  /** Fires a command of the current displayable through its listener, on the event thread. */
  static void command(final Command c) throws Exception
  {
    final DisplayAccess a = access();
    final Displayable d = a.getCurrent();
    // commandAction runs on the event thread, as a real press would, with the displayable that was
    // current at the call.
    onEvents(() -> a.commandAction(c, d));
    settle();
  }

  /** The commands added to d (MicroEmulator keeps them in a package-private Vector). */
  static Vector commands(Displayable d) throws Exception
  {
    Method m = Displayable.class.getDeclaredMethod("getCommands");
    // getCommands is not public, so it is reached through reflection.
    m.setAccessible(true);
    return (Vector) m.invoke(d);
  }

  /** The first command of d with this priority, or a failure. */
  static Command command(Displayable d, int priority) throws Exception
  {
    Vector v = commands(d);
    // The first match wins, so two commands with the same priority cannot be told apart.
    for (int i = 0; i < v.size(); i++)
      if (((Command) v.elementAt(i)).getPriority() == priority)
        return (Command) v.elementAt(i);
    throw new AssertionError("no command of priority " + priority + " on " + d);
  }
}
