package JaldeNo;

import SelleVia.CachedDataInputStream;

import java.io.IOException;

import unnamed.GlyphRenderer;
import unnamed.QuranGlyphCache;

/**
 * The display context every renderer reads: the glyph font, colours, line width, layout, the
 * basmala words and the highlight. Made and filled by the main window.
 */
public class igQDisplay
{
  public GLYPHBITMAP[] glyphs = null;
  public GLYPHBITMAP[] glyphTable = null;   // the same table as glyphs
  public int bytesPerRow = 0;
  public int glyphStride = 0;               // the same as bytesPerRow
  public int[] larr = null;
  public int glyphTop = 0;
  public int glyphHeight = 0;

  public int wordStyle = 0x000000;
  public int diacColor = 0x00007F;
  public int waqfColor = 0x007F00;
  public int textColor = 0x7F4000;
  public int quarterFilledColor = 0x007F00;
  public int quarterBaseColor = 0xC0C0C0;
  public int hezbStartColor = 0xC00000;
  public int highlightColor = 0xC00000;

  public int lineWidth = 0;
  public igQLayout layout = new igQLayout();
  public igQHighlight highlight = new igQHighlight();
  public QuranGlyphCache besmAllahGlyphs = null;
  public String surahNameData = "/Res/Data/SouraNames/";
  public boolean imageBuffer = false;

  /**
   * Loads the glyph font: 1 byte bytes per column, then for each code 0..255 one byte width w
   * and w * bytesPerRow bytes (column-major, stored column 0 = rightmost, row r = bit (r & 7) of
   * byte (r >> 3)).
   */
  public boolean LoadFont(String fileName)
  {
    try
    {
      CachedDataInputStream in = new CachedDataInputStream(fileName);
      // rows is 8 per byte: 3 bytes per column give 24 rows.
      bytesPerRow = in.readByte() & 0xff;
      int rows = bytesPerRow << 3;
      GLYPHBITMAP[] table = new GLYPHBITMAP[256];
      for (int c = 0; c < 256; c++)
      {
        GLYPHBITMAP g = new GLYPHBITMAP();
        g.byColCount = in.readByte() & 0xff;
        // A glyph of width 0 gets an empty byte array.
        g.pbyGlyphBytes = new int[g.byColCount * bytesPerRow];
        for (int i = 0; i < g.pbyGlyphBytes.length; i++)
          g.pbyGlyphBytes[i] = in.readByte() & 0xff;
        table[c] = g;
      }
      in.close();
      // Assigned only after the whole file is read, so a failed load leaves the previous font.
      glyphs = table;
      glyphTable = table;
      glyphStride = bytesPerRow;
      larr = new int[rows];
      for (int r = 0; r < rows; r++)
        larr[r] = 1 << (r & 7);
      // The quarter mark is split at the middle of its ink.
      GLYPHBITMAP q = table[GlyphRenderer.HEZB_SEPERATOR];
      int top = rows, bottom = -1;
      for (int col = 0; col < q.byColCount; col++)
        for (int r = 0; r < rows; r++)
          if ((q.pbyGlyphBytes[col * bytesPerRow + (r >> 3)] & larr[r]) != 0)
          {
            if (r < top) top = r;
            if (r > bottom) bottom = r;
          }
      // With no ink the full height is used; ink on rows 5..18 gives top 5, height 14.
      glyphTop = (bottom < 0) ? 0 : top;
      glyphHeight = (bottom < 0) ? rows : bottom - top + 1;
      return true;
    }
    catch (IOException e)
    {
      e.printStackTrace();
      return false;
    }
  }

  /**
   * The cashida (tatweel) glyphs a word can be stretched with: 1 short, 2 medium, 3 long; 0 for
   * any other glyph.
   */
  public int IsAppendableGlyph(int glyph)
  {
    // Masks to one byte so sign-extended byte values still match the cashida codes.
    glyph &= 0xff;
    if (glyph == GlyphRenderer.SHORT_CASHIDA)
      return 1;
    if (glyph == GlyphRenderer.MEDIUM_CASHIDA)
      return 2;
    if (glyph == GlyphRenderer.LONG_CASHIDA)
      return 3;
    return 0;
  }
}
