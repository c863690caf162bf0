/*
 * A glyph that draws nothing, reports variable width and has a settable width starting at
 * BLANK_WIDTH, so it affects output only through the width it occupies.
 */
package JaldeNo;

import javax.microedition.lcdui.Graphics;

import unnamed.GlyphRenderer;

public class Space extends GlyphRenderer {
  public Space( igQDisplay display ) {
    super( display );
    this.display = display;
    width = BLANK_WIDTH;
  }

  public boolean IsVariableWidth() {
    return true;
  }

  public void SetWidth( int width ) {
    this.width = width;
  }

  public void DrawH( Graphics g, int x, int y ) {
  }

  public void DrawV( Graphics g, int x, int y ) {
  }

  public void DrawH( int pxl[], int width, int height, int yshift ) {
  }

  public void DrawV( int pxl[], int width, int height, int yshift ) {
  }
}
