package SelroZo;

import java.io.File;

import javax.microedition.lcdui.Display;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * MicroEmulator's launcher, headless, with record stores in memory under a temporary user.home:
 * the device, fonts and Display that the components need.
 */
final class Launcher
{
  private Launcher() {}

  /** Starts the launcher and returns its Display once its list shows. */
  static Display start() throws Exception
  {
    // A unique path not yet on disk, so each start gets its own user.home.
    File home = File.createTempFile("emu-home", "");
    home.delete();
    System.setProperty("user.home", home.getPath());
    Headless.main(new String[] { "--rms", "memory" });
    Display d = Display.getDisplay(MIDletBridge.getCurrentMIDlet());
    // Waits at most 10 s (500 × 20 ms); the Display is returned even if nothing shows.
    for (int i = 0; i < 500 && d.getCurrent() == null; i++)
      Thread.sleep(20);
    return d;
  }
}
