/*
 * Builds Lines on a display loaded with the shipped font and a chosen lineWidth, then fills them
 * with Words of set widths and flags. After adds, front insertions, overflow, deletes, copying,
 * freeing and clearing, each test checks that width still equals the sum of the element widths. It
 * also checks that an overflow shrinks the spaces only once and that a later add is refused.
 */
package JaldeNo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Line keeps its width the sum of its elements' widths through adds, deletes and reuse. */
public class LineTest
{
  /**
   * The font must load for the display to measure spaces and ayah marks; lineWidth is the limit
   * that AddWord checks against.
   */
  private static Line line(int lineWidth)
  {
    igQDisplay d = new igQDisplay();
    assertTrue(d.LoadFont("/Res/Data/INQFont.bin"));
    d.lineWidth = lineWidth;
    Line l = new Line();
    l.SetDisplay(d);
    return l;
  }

  private static Word word(int width, boolean last)
  {
    Word w = new Word();
    w.width = width;
    w.isLastword = last;
    return w;
  }

  /**
   * Recomputes the width from the elements, the value each test compares with l.width.
   */
  private static int sum(Line l)
  {
    int s = 0;
    for (int i = 0; i < l.elementCount; i++)
      s += l.elements[i].GetWidth();
    return s;
  }

  @Test
  public void wordsPutAtTheFrontGoBeforeASpaceAndShrinkTheSpacesOnce()
  {
    Line l = line(100);
    Word a = word(40, false), b = word(40, false);
    assertTrue(l.AddWord(a, true));
    assertTrue(l.AddWord(b, true));
    // Two words and one variable-width space; putting b at the front places it at index 0, before
    // the space.
    assertEquals(3, l.elementCount);
    assertSame(b, l.elements[0]);
    assertTrue(l.elements[1].IsVariableWidth());
    assertSame(a, l.elements[2]);
    // 85 + 15 + 5 overflows: the space shrinks to 4; a second overflow is refused
    assertTrue(l.AddWord(word(15, true), true));
    assertFalse(l.AddWord(word(1, false), true));
    // 40 + 40 + 15 plus the space shrunk to 4 gives 99.
    assertEquals(99, l.width);
    assertEquals(sum(l), l.width);
  }

  @Test
  public void anAyahMarkAfterAWordOverflowDoesNotShrinkTheSpacesAgainNorOnACopy()
  {
    AyahSeperator mark = new AyahSeperator(line(0).display);
    mark.Init(1, 0, 0, false);
    int s = mark.GetWidth();
    // n + 1 words of width 1 with n spaces, then the verse's last word overflows and shrinks
    // the n spaces; a line that would take the mark only by shrinking them again
    int n = s / 2 + 2;
    Line l = line(4 * n + s + 9);
    for (int i = 0; i <= n; i++)
      assertTrue(l.AddWord(word(1, false), false));
    assertTrue(l.AddWord(word(1, true), false));
    assertTrue(l.isWordOversize);
    assertFalse(l.AddAyahSeparator(1, false, false, false));
    assertEquals(sum(l), l.width);
    // The copy gets the same lineWidth and must refuse the mark too, so the once-shrunk state has
    // to come across with CopyLine.
    Line copy = line(l.display.lineWidth);
    copy.CopyLine(l);
    assertFalse(copy.AddAyahSeparator(1, false, false, false));
  }

  @Test
  public void deletingTheOnlyWordEmptiesTheLine()
  {
    Line l = line(100);
    Word a = word(40, false);
    l.AddWord(a, false);
    assertSame(a, l.DeleteLastWord());
    assertEquals(0, l.elementCount);
    assertEquals(0, l.width);
    // Deleting from an already empty line returns null.
    assertNull(l.DeleteLastWord());
  }

  @Test
  public void aFreedOrClearedLineStartsFromNothing()
  {
    // k = 0 resets with FreeLine and k = 1 with Clear; both must zero the width and clear
    // isWordOversize.
    for (int k = 0; k < 2; k++)
    {
      Line l = line(100);
      for (int i = 0; i < 4; i++)
        l.AddWord(word(20, false), false);
      assertTrue(l.AddWord(word(4, true), false));
      assertTrue(l.isWordOversize);
      if (k == 0)
        l.FreeLine();
      else
        l.Clear();
      assertTrue(l.AddWord(word(20, false), false));
      assertEquals(20, l.width);
      assertFalse(l.isWordOversize);
    }
  }
}
