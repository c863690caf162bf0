package JaldeNo;

/**
 * Layout options of the display; mode 0x3C3C3C3C ("<<<<") lets a line shrink its spaces only
 * once, for words and ayah marks alike.
 */
public class igQLayout
{
  public static int SHRINK_ONCE = 0x3C3C3C3C;
  /**
   * Read from the static value when each layout is made, so changing SHRINK_ONCE affects only
   * later layouts.
   */
  public int mode = SHRINK_ONCE;
}
