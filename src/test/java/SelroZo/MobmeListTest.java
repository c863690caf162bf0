package SelroZo;

import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;

import org.junit.BeforeClass;
import org.junit.Test;

/** UP and DOWN keep MobmeList's window inside its items. */
public class MobmeListTest
{
  @BeforeClass
  public static void device() throws Exception
  {
    // Only a started device gives the default Font and the form's width; the Display is not
    // needed.
    Launcher.start();
  }

  @Test
  public void upAtTheFirstItemAndDownAtTheLastPageKeepTheWindowInTheList()
  {
    MobmeForm form = new MobmeForm();
    String[] items = { "a", "b", "c", "d", "e", "f" };
    MobmeList list = new MobmeList("", form, null, Font.getDefaultFont(), false, items, 3);
    // Room for three rows of font height plus 3, so a page holds the 3 items passed below.
    list.SetDimension(form.getWidth(), 3 * (Font.getDefaultFont().getHeight() + 3));
    list.UpdateList(items, 0, 3);
    // UP on the first item must not move topIndex below 0.
    list.traverse(Canvas.UP, 0, 0, null);
    assertEquals(0, list.topIndex);
    // three steps reach the last page (items 3 to 5); two more stay there, thumb at the bottom
    for (int i = 0; i < 5; i++)
      list.traverse(Canvas.DOWN, 0, 0, null);
    assertEquals(3, list.topIndex);
    // With 6 items and 3 shown, 3 is the top of the last page.
    assertEquals(3, list.scrollPos);
  }
}
