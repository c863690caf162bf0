package SelroZo;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

import org.junit.Test;

/** The splash without a next screen goes back to the one shown before it. */
public class VideoSplashScreenTest
{
  @Test
  public void aKeyGoesBackToTheScreenShownBefore() throws Exception
  {
    // MicroEmulator's launcher: a MIDlet whose list is the screen shown before the splash
    Display d = Launcher.start();
    Displayable before = d.getCurrent();
    assertNotNull(before);
    VideoSplashScreen s = new VideoSplashScreen(d);
    s.setTimeout(0);
    // set current a second time while it shows, as a program that shows it again does
    d.setCurrent(s);
    for (int i = 0; i < 500 && !s.isShown(); i++)
      Thread.sleep(20);
    // Were this second call to make the splash its own previous screen, the key would leave it
    // showing and the final assertion would fail.
    d.setCurrent(s);
    final boolean[] shown = new boolean[1];
    // callSerially runs after the pending display events, so the second setCurrent has taken
    // effect before the key press.
    d.callSerially(() -> shown[0] = true);
    for (int i = 0; i < 500 && !shown[0]; i++)
      Thread.sleep(20);
    s.keyPressed(Canvas.KEY_NUM5);
    // Waits at most 10 s for the splash to hand the screen back.
    for (int i = 0; i < 500 && d.getCurrent() != before; i++)
      Thread.sleep(20);
    assertSame(before, d.getCurrent());
  }
}
