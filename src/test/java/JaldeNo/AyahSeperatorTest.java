/*
 * Checks that the verse-mark glyph drawn top to bottom sets exactly as many pixels as its font
 * bitmap has set bits, once into an int buffer and once through Graphics line calls.
 */
package JaldeNo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Graphics;

import org.junit.Test;

import unnamed.GlyphRenderer;

/** The verse mark drawn top to bottom, with the shipped font (two bytes per glyph column). */
public class AyahSeperatorTest
{
  @Test
  public void verticalDrawingDrawsEveryRowOfTheGlyph()
  {
    igQDisplay d = new igQDisplay();
    assertTrue(d.LoadFont("/Res/Data/INQFont.bin"));
    assertTrue(d.glyphStride > 1);
    int code = GlyphRenderer.RIGHT_BRACKET;
    GLYPHBITMAP g = d.glyphTable[code];
    // bits counts every set bit in the glyph's bytes; each should become one drawn pixel.
    int bits = 0;
    for (int i = 0; i < g.pbyGlyphBytes.length; i++)
      for (int b = 0; b < 8; b++)
        bits += (g.pbyGlyphBytes[i] >> b) & 1;
    AyahSeperator a = new AyahSeperator(d);

    int stride = d.glyphStride * 8;
    // One buffer row of stride pixels for each of the glyph's byColCount columns.
    int[] buffer = new int[stride * g.byColCount];
    a.DrawGlyphV(buffer, stride, code, 0, g.byColCount, 1);
    // The sum equals bits only when each pixel is written once, as 1.
    int set = 0;
    for (int i = 0; i < buffer.length; i++)
      set += buffer[i];
    assertEquals("pixels into the buffer", bits, set);

    final int[] lines = new int[1];
    // Counts drawLine calls; the assertion expects one call per pixel.
    a.DrawGlyphV(new Graphics()
    {
      public void drawLine(int x1, int y1, int x2, int y2)
      {
        lines[0]++;
      }
    }, code, 0, g.byColCount, 1);
    assertEquals("pixels through Graphics", bits, lines[0]);
  }
}
