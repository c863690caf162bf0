package SelroZo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;

import org.junit.Test;

/** A multi-tap field that no one listens to. */
public class MobmeEditTest
{
  @Test
  public void withoutListenerPoundDeletesAndATypedLetterIsCommitted() throws Exception
  {
    Display display = Launcher.start();
    final Throwable[] uncaught = new Throwable[1];
    // Exceptions on the field's own threads don't fail the test by themselves, so they are caught
    // here and checked after the wait.
    Thread.setDefaultUncaughtExceptionHandler((t, e) -> uncaught[0] = e);
    // on a shown form, whose paint starts the field's threads
    MobmeForm form = new MobmeForm();
    MobmeEdit edit = new MobmeEdit("", form, null, Font.getDefaultFont(), false);
    form.append(edit);
    display.setCurrent(form);
    for (int i = 0; i < 500 && !form.isShown(); i++)
      Thread.sleep(20);
    edit.keyPressed(Canvas.KEY_NUM2);
    edit.keyPressed(Canvas.KEY_NUM3);
    // 2 then 3 type 'a' then 'd'; pound removes the 'd'.
    edit.keyPressed(Canvas.KEY_POUND);
    assertEquals("a", edit.GetString());
    // a letter is committed once 2500 ms pass without a key
    edit.keyPressed(Canvas.KEY_NUM2);
    // 3000 ms leaves a margin over the 2500 ms commit delay.
    Thread.sleep(3000);
    assertNull(uncaught[0]);
    assertEquals("aa", edit.GetString());
    // -1 means no letter is pending once the commit is done.
    assertEquals(-1, edit.lastKeyTime);
  }
}
