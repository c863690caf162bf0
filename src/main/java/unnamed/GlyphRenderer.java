package unnamed;

import SelleVia.GeneralUtils;

import JaldeNo.Globals;
import JaldeNo.igQDisplay;

import javax.microedition.lcdui.Graphics;

public abstract class GlyphRenderer
{
	public static int LineNumber = 0;
	public static int AYAH_MARGIN  = 3;
	public static int AYAH_ZERO = 0x30;
	public static  int RIGHT_BRACKET  = ','; //          0x2c 
	public static int LEFT_BRACKET = '-'; //              0x2d 
	public static int SAJDA_MARK = '"'; //              0x22
	public static int SURAT_ALFATIHA = 0x001;
	public static int SURAT_ALTAWBA = 0x009;
	public static int SURAT_ALNAS = 0x072;
	public static int SURAT_ALTEEN = 0x05f;
	public static int SURAT_ALQADR = 0x061;
	public static int HEZB_SEPERATOR = 0x21;			// '!'
	public static int BESMALLAH_WITH_SHADDA = 0x4C1b;

	public static int TYPE_LETTER = 0x01;
	public static int TYPE_DIAC = 0x02;
	public static int TYPE_LOWERDIAC = 0x04;
	public static int TYPE_WAQF = 0x03;
	public static int  BLANK_WIDTH  = 5;
	public static int  DIAC_HEIGHT  = 23;
	public static int  LINE_HEIGHT  = 27;
	public static int  MAXIMUM_VSERTICAL_SPACE  = 4;
	public static int  TEXT_Y_SHIFT  = 10;
	public static int  SURAH_NAME_SHIFT  = 7;
	public static int  LEFT_MARGIN  = 5;
	public static int  RIGHT_MARGIN  = 5;
	public static int  TOP_MARGIN  = 1;
	public static int  BOTTOM_MARGIN  = 7;
	public static int  WAQF_WIDTH  = 8;



	public static int  SHORT_CASHIDA = 0xF7;
	public static int  MEDIUM_CASHIDA = 0xF9;
	public static int  LONG_CASHIDA = 0xFb;

	public igQDisplay display;



	public int width;

	public GlyphRenderer(igQDisplay display, int width)
	{
		this.display = display;
		this.width = width;
	}

	public GlyphRenderer(igQDisplay display)
	{
		this.display = display;
		this.width = 0;
	}

	public GlyphRenderer()
	{
		this.display = null;
		this.width = 0;
	}

	public int GetWidth()
	{
		return width;
	}

	public boolean IsSeperator()
	{
		return false;
	}

	public boolean IsVariableWidth()
	{
		return false;
	}

	public abstract void DrawH(Graphics g, int iGlyphCode, int y);
	public abstract void DrawV(Graphics g, int iGlyphCode, int x);
	public static void drawPixelColored(Graphics g, int x, int y, int color)
	{
		int oldColor  = g.getColor();
		g.setColor(color);
		g.drawLine(x,y,x,y);
		g.setColor(oldColor);
	}

	public static void drawPixel(Graphics g, int x, int y)
	{
		g.drawLine(x,y,x,y);
	}

	public int DrawGlyphH(Graphics g, int iGlyphCode, int x, int y, int color)
	{
		int offset = 0;

		int totalBytes = display.bytesPerRow;
		// Each column holds bytesPerRow bytes of 8 bits, so 2 bytes give 16 rows.
		int totalRows  = display.bytesPerRow << 3;

		int[] glyph = display.glyphs[iGlyphCode].pbyGlyphBytes;

		// look for ARGBGalss to display, if available
		if(display.glyphs[iGlyphCode].ARGBGlyph != null)
		{
			// correct color to be used
			if(color != display.glyphs[iGlyphCode].iLastColor)
			{
				int correctRGB = color | 0xFF000000;
				for(int idx = 0; idx < display.glyphs[iGlyphCode].ARGBGlyph.length; idx++)
				{	if(display.glyphs[iGlyphCode].ARGBGlyph[idx] != 0 )
						display.glyphs[iGlyphCode].ARGBGlyph[idx] = correctRGB;
				}
				display.glyphs[iGlyphCode].iLastColor = correctRGB;
			}
			g.drawRGB(display.glyphs[iGlyphCode].ARGBGlyph,0, display.glyphs[iGlyphCode].byColCount, x+1, y, display.glyphs[iGlyphCode].byColCount, totalRows, true);
			return display.glyphs[iGlyphCode].byColCount;			
		}

		int oldColor = g.getColor();
		g.setColor(GeneralUtils.GetRValue(color),GeneralUtils.GetGValue(color),GeneralUtils.GetBValue(color));


		//
		// check DrawGlyphV comments
		//
		for(int col = display.glyphs[iGlyphCode].byColCount; col != 0; col--)
		{
			byte bt = 0x01;
			for(int ind = 0; ind < totalRows ;++ind)
			{
				if((glyph[offset+(ind >> 3)] & bt) != 0)
					drawPixel(g, x + col, y + ind);
				// bt is a signed byte, so shifting 0x80 left truncates to 0 and the mask restarts
				// at bit 0 for the next byte.
				bt <<= 1;
				if(bt == 0) // if bit 8 is effectively set and then shift it 1 bit left it becomes 0
					bt = 0x01;
			}
			offset += totalBytes;
		}
		g.setColor(oldColor);
		return display.glyphs[iGlyphCode].byColCount;
	}

	//
	// Decompress glyph (Horizontal mode)
	//

	public static void DecompressGlyphH(int[] data,int[] glyph, int totalRows, int colCount, int glyphCode)
	{
		int offset = 0;
		int totalBytes = totalRows / 8;
		// Columns are written right to left into a row-major colCount-wide array; only set bits are
		// written, so the other entries keep their values.
		for(int ct = colCount -1; ct >= 0; ct--)
		{
			byte bt = 0x01;
			for(int ind = 0; ind < totalRows ;++ind)
			{
				if((glyph[offset+(ind >> 3)] & bt) != 0)
					data[ct + ind * colCount] = glyphCode;
				bt <<= 1;
				if(bt == 0) // if bit 8 is effectively set and then shift it 1 bit left it becomes 0
					bt = 0x01;
			}
			offset += totalBytes;
		}
	}

	//
	// procedure to display glyph vertically
	//returns the width the glyph takes while displaying
	//
	public int DrawGlyphV(Graphics g, int iGlyphCode, int x, int y,  int color)
	{
		int offset = 0;

		int totalBytes = display.bytesPerRow;
		int totalRows  = display.bytesPerRow << 3;

		int[] glyph = display.glyphs[iGlyphCode].pbyGlyphBytes;

		// Set the correct color
		int oldColor = g.getColor();
		g.setColor(GeneralUtils.GetRValue(color),GeneralUtils.GetGValue(color),GeneralUtils.GetBValue(color));

		//
		// loop through the bits (columns) of one byte
		// then with each next byte (row and starting point index + 1)
		// loop (col = byColCount) times as set for the current glyph
		//
		for(int col = display.glyphs[iGlyphCode].byColCount; col != 0; col--)
		{
			byte bt = 0x01;
			for(int ind = 0; ind < totalRows ;++ind)
			{
				if((glyph[offset+(ind >> 3)] & bt) != 0)
				{
					// Records the lowest and highest x used on the current line; the caller must
					// set these entries beforehand.
					Globals.TopLines[LineNumber] =  Globals.TopLines[LineNumber] > x + ind ? x + ind : Globals.TopLines[LineNumber];
					Globals.BottomLines[LineNumber] =  Globals.BottomLines[LineNumber] < x + ind ? x + ind : Globals.BottomLines[LineNumber];
					// In vertical mode glyph rows run along x and columns run up from y, so the
					// glyph is rotated.
					drawPixel(g, x + ind ,y - col);
				}
				bt <<= 1;
				if(bt == 0) // if bit 8 is effectively set and then shift it 1 bit left it becomes 0
					bt = 0x01;
			}
			offset += totalBytes;
		}
		g.setColor(oldColor);
		return display.glyphs[iGlyphCode].byColCount;
	}

	public abstract void DrawH(int[] dest, int destWidth, int iGlyphCode, int y);
	public abstract void DrawV(int[] dest, int destWidth, int iGlyphCode, int x);

	public static void setPixelColored(int[] dest,int destWidth, int x, int y, int color)
	{
		dest[x + y * destWidth] = color;
	}

	public static void setPixel(int[] dest,int xOffset, int x, int color)
	{
		dest[x + xOffset] = color;
	}
	
	public int DrawGlyphH(int[] dest, int destWidth, int iGlyphCode, int x, int y, int color)
	{
		int offset = 0;
		int endY = 0;
		int xOf = 0;
		int bt = 0;

		int totalBytes = display.bytesPerRow;
		int totalRows  = display.bytesPerRow << 3;

		int[] glyph = display.glyphs[iGlyphCode].pbyGlyphBytes;

		//
		// rows in the outer loop, columns (byColCount) in the inner loop;
		// the bit mask of each row comes from display.larr
		//
		for(int ind = 0; ind < totalRows ; ++ind)
		{
			offset = 0;
			xOf = ind >> 3;
			endY = y + ind;
			// larr supplies the bit mask for each row, presumably 1 << (ind & 7), which replaces
			// the shifting byte used by the other loops.
			bt = display.larr[ind];

			for(int col = display.glyphs[iGlyphCode].byColCount; col != 0; col--)
			{
				if((glyph[offset+xOf] & bt) != 0)
				{
					// No bounds check; the glyph must fit inside dest.
					setPixel(dest,endY * destWidth, x + col, color);
				}
				offset += totalBytes;
			}
		}

		return display.glyphs[iGlyphCode].byColCount;
	}

	public int DrawGlyphV(int[] dest, int destWidth, int iGlyphCode, int x, int y,  int color)
	{
		int offset = 0;
		int totalBytes = display.bytesPerRow;
		int totalRows  = display.bytesPerRow << 3;
		int endY = 0;

		int[] glyph = display.glyphs[iGlyphCode].pbyGlyphBytes;

		for(int col = display.glyphs[iGlyphCode].byColCount; col != 0; col--)
		{
			byte bt = 0x01;
			endY = y - col;
			for(int ind = 0; ind < totalRows ;++ind)
			{
				if((glyph[offset+(ind >> 3)] & bt) != 0)
				{
					Globals.TopLines[LineNumber] =  Globals.TopLines[LineNumber] > x + ind ? x + ind : Globals.TopLines[LineNumber];
					Globals.BottomLines[LineNumber] =  Globals.BottomLines[LineNumber] < x + ind ? x + ind : Globals.BottomLines[LineNumber];
					setPixel(dest,endY * destWidth, x + ind, color);
				}
				bt <<= 1;
				if(bt == 0) // if bit 8 is effectively set and then shift it 1 bit left it becomes 0
					bt = 0x01;
			}
			offset += totalBytes;
		}

		return display.glyphs[iGlyphCode].byColCount;
	}
}
