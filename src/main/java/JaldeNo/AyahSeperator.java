package JaldeNo;

import SelleVia.GeneralUtils;

import javax.microedition.lcdui.Graphics;

import unnamed.GlyphRenderer;

/**
 * Represents a simple class responsible for handling ayah and quarter marks.
 */
public class AyahSeperator extends GlyphRenderer 
{
	/**
	 * Marks this renderer as a verse or quarter mark rather than a word.
	 */
	public boolean IsSeperator () {return true;}
	public AyahSeperator (igQDisplay display) {super (display);}
	
	/**
	 * Initializes the Verse mark
	 * Basically fills in the glyph list and its width
	 * @param verseNum the verse number for this verse mark
	 * @param quarterIndex the quarter index for this verse mark
	 * @param quarterFlag non-zero when a quarter mark follows the verse mark
	 * @param withSajda whether a sajda mark precedes the verse mark
	 */
	public void	Init (int verseNum, int quarterIndex, 
		int quarterFlag, boolean withSajda)
	{
		// Clears the previous glyph list so an instance can be initialised again for another
		// verse.
		glyphWidths = null;
		glyphs = null;		
		this.quarterFlag = quarterFlag;
		
		// Glyph 0 is drawn rightmost. With a sajda the order is sajda mark, right bracket, digits,
		// left bracket, then the quarter mark when quarterFlag is set. quarterFlag is added to the
		// glyph count, so it must be 0 or 1. Any larger value leaves extra zero entries.
		if (withSajda)
		{
			if (verseNum/10 < 1)
			{
				glyphCount = 3 + quarterFlag + 1;
				glyphs = new int[glyphCount];
				glyphs[2] = (verseNum + AYAH_ZERO);
			}
			else if (verseNum /100 < 1)
			{
				glyphCount = 4 + quarterFlag + 1;
				glyphs = new int[glyphCount];
				// Digits are stored least significant first because glyphs are laid out right to
				// left. Verse 57 gives glyphs[2] = 7 and glyphs[3] = 5.
				glyphs[2] = (verseNum % 10) + AYAH_ZERO;
				glyphs[3] = (verseNum/10) + AYAH_ZERO;
			}
			else
			{
				glyphCount = 5 + quarterFlag + 1;
				glyphs = new int[glyphCount];
				glyphs[2] = (verseNum % 10) + AYAH_ZERO;
				// Three-digit verses. Verse 123 gives ones 3, tens 2, hundreds 1. Verses of 1000
				// or more would put a value above 9 in the last digit.
				int tens = verseNum / 10;
				glyphs[3] = (tens % 10) + AYAH_ZERO;
				glyphs[4] = (tens/10) + AYAH_ZERO;
			}
			glyphs[0] = SAJDA_MARK;
			glyphs[1] = RIGHT_BRACKET;
			if (quarterFlag == 0)
			{
				glyphs[glyphCount-1] = LEFT_BRACKET;
			}
			else
			{
				glyphs[glyphCount - 2] = LEFT_BRACKET;
				glyphs[glyphCount - 1] = HEZB_SEPERATOR;
				this.quarterIndex = quarterIndex;
			}
		}
		else
		{
			// Same layout without the sajda mark, so every index shifts down by one.
			if (verseNum/10 < 1)
			{
				glyphCount = 3+quarterFlag;
				glyphs = new int[glyphCount];
				glyphs[1] = (verseNum + AYAH_ZERO);
			}
			else if (verseNum /100 < 1)
			{
				glyphCount = 4+quarterFlag;
				glyphs = new int[glyphCount];
				glyphs[1] = (verseNum % 10) + AYAH_ZERO;
				glyphs[2] = (verseNum/10) + AYAH_ZERO;
			}
			else
			{
				glyphCount = 5+quarterFlag;
				glyphs = new int[glyphCount];
				glyphs[1] = (verseNum % 10) + AYAH_ZERO;
				int tens = verseNum / 10;
				glyphs[2] = (tens % 10) + AYAH_ZERO;
				glyphs[3] = (tens/10) + AYAH_ZERO;
			}
			glyphs[0] = RIGHT_BRACKET;
			if (quarterFlag == 0)
			{
				glyphs[glyphCount-1] = LEFT_BRACKET;
			}
			else
			{
				glyphs[glyphCount - 2] = LEFT_BRACKET;
				glyphs[glyphCount - 1] = HEZB_SEPERATOR;
				this.quarterIndex = quarterIndex;
			}			
		}
		
		// The sajda adds one more margin. DrawH uses it by stepping left an extra AYAH_MARGIN
		// after drawing the sajda glyph.
		width = computeWidth();
		if (withSajda)
		width += AYAH_MARGIN;
		// WordHit reports this verse number.
		this.verseNum = verseNum;
	}

	/**
	 * Computes the width of the glyphlist
	 * @return the width of the glyphlist including its margins
	 */	
	public final int computeWidth ()
	{
		// Caches the per-glyph widths that DrawH and DrawV use to advance their offset. It must
		// run after glyphs is filled.
		glyphWidths = new int[glyphCount];
		int width = 0;
		for (int i=0;i<glyphCount;i++)
		{
			glyphWidths[i] = getGlyphWidth (glyphs[i]);
			width += glyphWidths[i];
		}
		// Example: glyph widths 5, 4 and 5 with a margin of 2 give 14 + 4 = 18, or 20 when a
		// quarter mark is present.
		width += (2 * AYAH_MARGIN); // 2 left and right margins
		if (quarterFlag != 0) // 1 more margin for the quarters
			width += AYAH_MARGIN;
		return width;
	}

	/**
	 * Returns the width of a glyph
	 * @param glyph the glyph index
	 * @return the ruler width of the glyph
	 */
	public final int getGlyphWidth (int glyph)
	{
		return display.glyphTable[glyph].byColCount;
	}

	/**
	 * Renders the seperator horizontally (right to left)
	 * Renders right side of the seperator at x coord, and takes left to be x - width
	 * @param rDC the DC used for rendering
	 * @param x the x coord for the right side of the seperator
	 * @param y the y coord for the top of the seperator
	 */	
	public void DrawH (Graphics rDC, int x, int y)
	{
		int offset = 0;		
		// The right margin comes first. Each glyph is placed at curX minus the running width, so
		// it ends where the previous glyph began.
		int curX = x - AYAH_MARGIN; 
		for (int j=0;j<glyphCount;j++)
		{
			offset += glyphWidths[j];
			if (HEZB_SEPERATOR == glyphs[j])
			{
				// An extra gap separates the quarter mark from the closing bracket. computeWidth
				// reserves this gap.
				curX -= AYAH_MARGIN;
			}
			if ((j>0) && (glyphs[j-1] == SAJDA_MARK))
			{
				curX -= AYAH_MARGIN;
			}
			// Glyph ids are masked to 0..255 before they index the glyph table.
			DrawGlyphH (rDC, glyphs[j]&0xff, curX - offset, y + TEXT_Y_SHIFT, display.textColor);
		}					
	}
	
	/**
	 * Renders the seperator vertically from top to bottom
	 * Renders top side of the seperator at y coord, and takes bottom to be y + width
	 * @param rDC the DC used for rendering
	 * @param x the x coord for the left side of the seperator
	 * @param y the y coord for the top of the seperator
	 */
	public void DrawV (Graphics rDC, int x, int y) 
	{
		int offset = 0;		
		int curY = y + AYAH_MARGIN; 
		for (int j=0;j<glyphCount;j++)
		{
			offset += glyphWidths[j];
			// In vertical layout the quarter gap is applied, but no sajda gap is added.
			if (HEZB_SEPERATOR == glyphs[j])
			{
				curY += AYAH_MARGIN;
			}
			DrawGlyphV (rDC, glyphs[j]&0xff, x + TEXT_Y_SHIFT, curY + offset, display.textColor);
		}					
	}

	/**
	 * Draws a glyph from righht to left
	 * @param rDC the DC used for rendering
	 * @param wWordID the ID of the glyph in the glyphlist
	 * @param x the x coord of the left most side of the glyph
	 * @param y the y coord of the glyphs top side
	 * @param color the text color 
	 * @return the width of the glyph that was just rendered
	 */
	public int DrawGlyphH (Graphics rDC, int wWordID, int x, int y, int color)
	{
		int	dwRPtr = 0;
		int	icWidth, irBitCntr;
		byte byBitMask;
		int	wRowCntr;
		int dwStride = display.glyphStride;
		icWidth = dwStride << 3;
		int[] pImg = display.glyphTable[wWordID].pbyGlyphBytes;
		// Glyphs with a cached ARGB image are blitted directly. The quarter mark always takes the
		// bitmap path because its colour changes across regions.
		if (display.glyphTable[wWordID].ARGBGlyph != null &&
				wWordID != HEZB_SEPERATOR)
		{
			// The cached image holds iLastColor. It is repainted in the given colour only for this draw,
			// then restored, so the cache still holds iLastColor afterwards. Zero pixels stay
			// transparent.
			if (color != display.glyphTable[wWordID].iLastColor)
			{
				// recolor the cached glyph, draw it, then restore its last color
				int curColor = color | 0xff000000;
				for (int i=0;i<display.glyphTable[wWordID].ARGBGlyph.length;i++)
				{
					if (display.glyphTable[wWordID].ARGBGlyph[i]!= 0)
					{
						display.glyphTable[wWordID].ARGBGlyph[i] = curColor;
					}
				}
				rDC.drawRGB (display.glyphTable[wWordID].ARGBGlyph,
						0, display.glyphTable[wWordID].byColCount,
						x, y, 
						display.glyphTable[wWordID].byColCount,
						icWidth, true);
				for (int i=0;i<display.glyphTable[wWordID].ARGBGlyph.length;i++)
				{
					if (display.glyphTable[wWordID].ARGBGlyph[i]!= 0)
					{
						display.glyphTable[wWordID].ARGBGlyph[i] = display.glyphTable[wWordID].iLastColor | 0xff000000;
					}
				}
				return display.glyphTable[wWordID].byColCount;
			}			
			rDC.drawRGB (display.glyphTable[wWordID].ARGBGlyph,
						0, display.glyphTable[wWordID].byColCount,
						x, y, 
						display.glyphTable[wWordID].byColCount,
						icWidth, true);
			return display.glyphTable[wWordID].byColCount;
		}
		// The Graphics colour is saved here and restored at the end, so callers keep their own
		// colour.
		int oldColor = rDC.getColor ();
		
		int r = 0,g = 0,b = 0;
		r = GeneralUtils.GetRValue (color);
		g = GeneralUtils.GetGValue (color);
		b = GeneralUtils.GetBValue (color);
		rDC.setColor (r,g,b);
		
		// Each pass draws one screen column at x + wRowCntr, counting down to 1. The columns run
		// from x + 1 to x + byColCount. Each column reads dwStride entries of bit data.
		for (wRowCntr=display.glyphTable[wWordID].byColCount; wRowCntr != 0; wRowCntr--)
		{
			byBitMask = 1;
			int yOffsetX = x + wRowCntr;
			for (irBitCntr = 0; irBitCntr < icWidth; irBitCntr++)
			{
				if ((pImg[dwRPtr + (irBitCntr>>3)] & byBitMask) != 0)
				{
					if (HEZB_SEPERATOR == wWordID)
					{
						int hezbWidth = getGlyphWidth (HEZB_SEPERATOR);
						int hezbColor;
						// the quarter mark is colored by halves according to the quarter index
						switch (quarterIndex % 4)
						{
							case 1:
								if (yOffsetX > x + hezbWidth / 2
										&& y+irBitCntr <= y+display.glyphTop + display.glyphHeight / 2)
								{
									hezbColor = display.quarterFilledColor;
								}
								else
								{
									hezbColor = display.quarterBaseColor;
								}
								break;
							case 2:
								if (yOffsetX > x + hezbWidth / 2)
								{
									hezbColor = display.quarterFilledColor;
								}
								else
								{
									hezbColor = display.quarterBaseColor;
								}
								break;
							case 3:
								if (yOffsetX <= x + hezbWidth / 2
										&& y+irBitCntr <= y+display.glyphTop + display.glyphHeight / 2)
								{
									hezbColor = display.quarterBaseColor;
								}
								else
								{
									hezbColor = display.quarterFilledColor;
								}
								break;
							case 0:
							default:
								if ((quarterIndex % 8) == 0)
								hezbColor = display.hezbStartColor;
								else
								hezbColor = display.quarterFilledColor;
								break;
						}
						drawPixelColored (rDC, yOffsetX, y+irBitCntr, hezbColor);
					}
					else
					{
						drawPixel (rDC, yOffsetX, y+irBitCntr);
					}
				}
				// A byte mask shifted past bit 7 becomes 0, so it restarts at bit 1 just as
				// irBitCntr>>3 moves to the next entry.
				if ((byBitMask <<= 1) == 0)
				{
					byBitMask = 1;
				}
			}
			dwRPtr += dwStride;
		}
		rDC.setColor (oldColor);
		return display.glyphTable[wWordID].byColCount;
	}

	/**
	 * Renders the ayah or quarter seperator from top to bottom
	 * @param rDC the DC used for rendering
	 * @param wWordID the ID of the glyph in the glyphlist
	 * @param x the x coord of the topmost side of the seperator
	 * @param y the y coord of the glyphs right most side
	 * @param color the text color 
	 * @return the width of the glyph that was just rendered
	 */
	public int DrawGlyphV (Graphics rDC, int wWordID, int x, int y, int color)
	{
		int dwRPtr = 0; 
		int	icWidth, irBitCntr, byBitMask;
		int	wRowCntr;
		int dwStride = display.glyphStride;
		icWidth = dwStride << 3;
		int[] pImg = display.glyphTable[wWordID].pbyGlyphBytes;
		// The Graphics colour is saved and restored around the drawing.
		int oldColor = rDC.getColor ();
		rDC.setColor (GeneralUtils.GetRValue (color), 
						GeneralUtils.GetGValue (color), GeneralUtils.GetBValue (color));
		for (wRowCntr=display.glyphTable[wWordID].byColCount; wRowCntr != 0; wRowCntr--)
		{
			byBitMask = 1;
			// Columns are drawn upward from y, so the glyph covers y - byColCount to y - 1.
			int yOffsetX = y - wRowCntr; 
			for (irBitCntr = 0; irBitCntr < icWidth; irBitCntr++)
			{
				if ((pImg[dwRPtr + (irBitCntr>>3)] & byBitMask) != 0)
				{
					drawPixel (rDC, x + irBitCntr, yOffsetX);					
				}
				if ((byBitMask <<= 1) == 0x100)
				{
					byBitMask = 1;
				}
			}
			dwRPtr += dwStride;
		}
		rDC.setColor (oldColor);
		return display.glyphTable[wWordID].byColCount;
	}

	/**
	 * Determines the nearest igQWord from a mouse click
	 * @param pos The mouse position within the seperator
	 * @param qWord The returned nearest igQWord
	 */
	public void WordHit (int pos, igQWord qWord)		
	{
		qWord.SetVerse (verseNum);
		// A click at or beyond the width of the quarter glyph selects the quarter mark. Any other
		// click selects the verse mark, with word 0.
		if ((quarterFlag != 0) && pos>=getGlyphWidth (HEZB_SEPERATOR)) 
		// its a quarter click
		{
			qWord.SetWordType (igQWord.QuarterSeperator);
			qWord.SetWord (quarterIndex);
		}
		else // its an ayah click
		{
			qWord.SetWordType (igQWord.AyahSeperator);			
			qWord.SetWord (0);
		}
	}

	
	/**
	 * Same layout as DrawH(Graphics, ...), but it writes into a pixel buffer.
	 */
	public void		DrawH (int[] colorBuffer, int stride, int x, int y)
	{
		int offset = 0;		
		int curX = x - AYAH_MARGIN; 
		for (int j=0;j<glyphCount;j++)
		{
			offset += glyphWidths[j];
			if (HEZB_SEPERATOR == glyphs[j])
			{
				curX -= AYAH_MARGIN;
			}
			if ((j>0) && (glyphs[j-1] == SAJDA_MARK))
			{
				curX -= AYAH_MARGIN;
			}
			DrawGlyphH (colorBuffer, stride, glyphs[j]&0xff, curX - offset, y + TEXT_Y_SHIFT, display.textColor);
		}
	}

	/**			
 * Draws a verse mark vertically into a color buffer
 *
 * @param colorBuffer	The buffer used for rendering
 * @param stride	The row stride of the buffer
 * @param	x		The x coordinate of the seperator
 * @param	y		The y coordinate of the top of the seperator
 **/
	public void		DrawV (int[] colorBuffer, int stride, int x, int y)
	{
				int offset = 0;		
		int curY = y + AYAH_MARGIN; 
		for (int j=0;j<glyphCount;j++)
		{
			offset += glyphWidths[j];
			if (HEZB_SEPERATOR == glyphs[j])
			{
				curY += AYAH_MARGIN;
			}
			DrawGlyphV (colorBuffer, stride, glyphs[j]&0xff, x + TEXT_Y_SHIFT, curY + offset, display.textColor);
		}							
	}

	public int	DrawGlyphH (int[] colorBuffer, int stride, int wWordID, int x, int y, int color)
	{
		int dwRPtr = 0; 
		int	icWidth, irBitCntr;
		byte byBitMask;
		int	wRowCntr;
		
		int dwStride = display.glyphStride;
		icWidth = dwStride << 3;
		int[] pImg = display.glyphTable[wWordID].pbyGlyphBytes;
		
		for (wRowCntr=display.glyphTable[wWordID].byColCount; wRowCntr != 0; wRowCntr--)
		{
			byBitMask = 1;
			for (irBitCntr = 0; irBitCntr < icWidth; irBitCntr++)
			{
				if ((pImg[dwRPtr + (irBitCntr>>3)] & byBitMask) != 0)
				{
					// In this variant color is overwritten for the quarter mark. Later glyphs still
					// receive textColor, because each call gets its own copy of color.
					if (HEZB_SEPERATOR == wWordID)
					{
						int hezbWidth = getGlyphWidth (HEZB_SEPERATOR);
						switch (quarterIndex % 4)
						{
							case 1:
								if (x + wRowCntr > x + hezbWidth / 2
										&& y+irBitCntr <= y+display.glyphTop + display.glyphHeight / 2)
								{
									color = display.quarterFilledColor;
								}
								else
								{
									color = display.quarterBaseColor;
								}
								break;
							case 2:
								if (x + wRowCntr > x + hezbWidth / 2)
								{
									color = display.quarterFilledColor;
								}
								else
								{
									color = display.quarterBaseColor;
								}
								break;
							case 3:
								if (x + wRowCntr <= x + hezbWidth / 2
										&& y+irBitCntr <= y+display.glyphTop + display.glyphHeight / 2)
								{
									color = display.quarterBaseColor;
								}
								else
								{
									color = display.quarterFilledColor;
								}
								break;
							case 0:
							default:
								if ((quarterIndex % 8) == 0)
								color = display.hezbStartColor;
								else
								color = display.quarterFilledColor;
								break;
						}
					}
					setPixelColored (colorBuffer, stride, x + wRowCntr, y+irBitCntr, color);
				}
				if ((byBitMask <<= 1) == 0)
				{
					byBitMask = 1;
				}
			}
			dwRPtr += dwStride;
		}
		return display.glyphTable[wWordID].byColCount;
	}
	public int	DrawGlyphV (int[] colorBuffer, int stride, int wWordID, int x, int y, int color)
	{
		int dwRPtr = 0; 
		int	icWidth, irBitCntr, byBitMask;
		int	wRowCntr;
		int dwStride = display.glyphStride;
		icWidth = dwStride << 3;
		int[] pImg = display.glyphTable[wWordID].pbyGlyphBytes;
		for (wRowCntr=display.glyphTable[wWordID].byColCount; wRowCntr != 0; wRowCntr--)
		{
			byBitMask = 1;
			// Row offset into the buffer for the column currently being drawn.
			int byteRPtr = y-wRowCntr;
			byteRPtr *= stride;
			for (irBitCntr=0; irBitCntr<icWidth; irBitCntr++)
			{
				if ((pImg[dwRPtr + (irBitCntr>>3)] & byBitMask) != 0)
				{
					if (HEZB_SEPERATOR == wWordID)
					{
						int hezbWidth = getGlyphWidth (HEZB_SEPERATOR);
						switch (quarterIndex % 4)
						{
							case 1:
								if (y-wRowCntr <= y-hezbWidth + hezbWidth / 2
										&& x + irBitCntr <= x + display.glyphTop + display.glyphHeight / 2)
								{
									color = display.quarterFilledColor;
								}
								else
								{
									color = display.quarterBaseColor;
								}
								break;
							case 2:
								if (y-wRowCntr <= y-hezbWidth + hezbWidth / 2)
								{
									color = display.quarterFilledColor;
								}
								else
								{
									color = display.quarterBaseColor;
								}
								break;
							case 3:
								if (y-wRowCntr > y-hezbWidth + hezbWidth / 2
										&& x + irBitCntr <= x + display.glyphTop + display.glyphHeight / 2)
								{
									color = display.quarterBaseColor;
								}
								else
								{
									color = display.quarterFilledColor;
								}
								break;
							case 0:
							default:
								if ((quarterIndex % 8) == 0)
								color = display.hezbStartColor;
								else
								color = display.quarterFilledColor;
								break;
						}
					}
					setPixel (colorBuffer, byteRPtr , x + irBitCntr, color);
				}
				if ((byBitMask <<= 1) == 0x100)
				{
					byBitMask = 1;
				}
			}
			dwRPtr += dwStride;
		}
		return display.glyphTable[wWordID].byColCount;
	}
	
	public int quarterIndex;
	public int quarterFlag;
	public int verseNum;
	public int glyphCount;
	public int glyphs[];
	public int glyphWidths[];
}
