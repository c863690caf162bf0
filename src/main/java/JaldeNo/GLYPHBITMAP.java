package JaldeNo;

/**
 * MAX_COL_COUNT is shared by every instance.
 */
public class GLYPHBITMAP
{
  public static int MAX_COL_COUNT =17;
  public int byColCount;                 // Number of bytes per row.
  public int[] pbyGlyphBytes;

  public int ARGBGlyph[];
  public int iLastColor;
}
