/*
 * Extends Word for a word that also carries a hezb separator glyph: its width includes the
 * separator, and its draw methods put the separator at the start of the word before laying out the
 * glyphs after it. Init records hezbNumber and defers the rest to Word.Init, whose virtual call
 * reaches this class's GetWordWidth. Its own DrawGlyphH and DrawGlyphV paint a glyph bitmap pixel
 * by pixel in a packed colour and, except for the separator, widen the current line's vertical
 * extent in Globals.TopLines and Globals.BottomLines.
 */
package JaldeNo;

import SelleVia.GeneralUtils;

import javax.microedition.lcdui.Graphics;

public class WordWithHezb extends Word
{
	/**
	 * Stored only; nothing shown here reads it.
	 */
	public int hezbNumber;
	public WordWithHezb()
	{
		;
	}
	public void Init(igQDisplay display, int iVerse , int iPosition ,  int iGlyphCount ,
			boolean bEndLine , int[] aiGlyphData , int iDataOffset , int iColorIndex, int iHezbNumber)
	{
		this.hezbNumber			= iHezbNumber;
		
		// Runs the shared setup last; the width it stores comes from the override below and so
		// includes the separator.
		super.Init(display, iVerse,iPosition,iGlyphCount,
				bEndLine, aiGlyphData,iDataOffset,iColorIndex);
	}
	
	/**
	 * Overrides the int[] method, so Init also adds the separator width here.
	 */
	public  int GetWordWidth(int [] aiGlyphData , int iDataOffset  )
	{
			int iAyahWidth = 0;
			int iGlyphCount = glyphCount;
			int i =0;
		
			while (iGlyphCount--!=0)
			{
				if(aiGlyphData[iDataOffset+i+1] != TYPE_WAQF)
				{
					if(aiGlyphData[iDataOffset+i+2] > iAyahWidth) 
							iAyahWidth = aiGlyphData[iDataOffset+i+2];
				}
				else if(aiGlyphData[iDataOffset+i+1] == TYPE_WAQF)
				{
					if (aiGlyphData[iDataOffset+i+2] <= WAQF_WIDTH) 
							iAyahWidth += WAQF_WIDTH;
					else 	
							iAyahWidth += aiGlyphData[iDataOffset+i+2]+2;
					if (i-3 >= 0 && aiGlyphData[iDataOffset+i-3] == TYPE_WAQF) 
						iAyahWidth -= 3*WAQF_WIDTH/4;
				}
				i+=4;
			}
		// Same walk as Word.GetWordWidth, plus the separator's column count, so layout reserves
		// room for it.
		return iAyahWidth + this.display.glyphs[ HEZB_SEPERATOR].byColCount ;
	
	}

	/**
	 * The bitmap is stored column by column, iBytesPerRow bytes per column and 8 rows per byte,
	 * lowest bit first. Columns are read in order but placed from x + count down to x + 1, so the
	 * first stored column lands rightmost. Returns the glyph's column count.
	 */
	public int DrawGlyphH(Graphics g, int ch, int x, int y  , int clrIndex)		
	{
		
		  int i = 0;
		  int iBytesPerRow = this.display.bytesPerRow;

		  	// Rows per column; with 2 bytes per row that is 16, and row 9 is bit 0x02 of the
		  	// column's second byte.
		  	int  iyend = iBytesPerRow * 8;
		  	int iyendColCount = this.display.glyphs[ch].byColCount;
					
		  	int[]  glyphBytes = display.glyphs[ch].pbyGlyphBytes;
		  	
		  	int xx;
		  
		  	int oldColor = g.getColor();
				// clrIndex is a packed colour split into red, green and blue; the previous colour
				// is restored after drawing.
				g.setColor(GeneralUtils.GetRValue(clrIndex), GeneralUtils.GetGValue(clrIndex), GeneralUtils.GetBValue(clrIndex));
				
			int iBitPosShift; 	
			for (int xxx = iyendColCount;xxx!=0;xxx--)
			{
				iBitPosShift = 0x01;xx = x+xxx;
				for (int yy=0;yy<iyend;yy++)
				{
				  	if ((glyphBytes[i+(yy>>3)] & iBitPosShift )!=0)
					{
						if ( HEZB_SEPERATOR == ch)
						{
							 drawPixel(g, xx,   y+yy);
							
						}
						else
						{
							
							// Every non-separator pixel widens the recorded top and bottom rows of
							// line LineNumber, so the separator never affects the line's measured
							// height.
							Globals.TopLines[LineNumber] = (Globals.TopLines[LineNumber] > (y+yy))?(y+yy):Globals.TopLines[LineNumber];
							Globals.BottomLines[LineNumber] = (Globals.BottomLines[LineNumber] < (y+yy))?(y+yy):Globals.BottomLines[LineNumber];
							 drawPixel(g, xx,  y+yy);
						}
						
					}
					iBitPosShift <<= 1;

					// Each byte holds 8 rows: the mask starts again at the next byte.
					if (iBitPosShift == 0x100)
						iBitPosShift = 0x01;
				}
				// Moves to the next column's bytes.
				i+=iBytesPerRow;
			}
			g.setColor(oldColor);
			
			return  this.display.glyphs[ch].byColCount;
			

		
	}
	/**
	 * Rotated form of DrawGlyphH: stored columns map to rows y - count up to y - 1, and bitmap
	 * rows map to x + yy, which is what the line extent tracks.
	 */
	public int DrawGlyphV(Graphics g, int ch, int x, int y  , int clrIndex)		
	{
		
		  int i = 0;
		  int iBytesPerRow = this.display.bytesPerRow;

		  	int  iyend = iBytesPerRow * 8;
		  	int iyendColCount = this.display.glyphs[ch].byColCount;
					
		  	int[]  glyphBytes = display.glyphs[ch].pbyGlyphBytes;
		  	
		  	int xx;
		  
		  	int oldColor = g.getColor();
				g.setColor(GeneralUtils.GetRValue(clrIndex), GeneralUtils.GetGValue(clrIndex), GeneralUtils.GetBValue(clrIndex));
				
			int iBitPosShift; 	
			for (int xxx = iyendColCount;xxx!=0;xxx--)
			{
				iBitPosShift = 0x01;xx = y-xxx;
				for (int yy=0;yy<iyend;yy++)
				{
				  	if ((glyphBytes[i+(yy>>3)] & iBitPosShift )!=0)
					{
						if ( HEZB_SEPERATOR == ch)
						{
							 drawPixel(g, x+yy,   xx);
							
						}
						else
						{
							
							Globals.TopLines[LineNumber] = (Globals.TopLines[LineNumber] > (x+yy))?(x+yy):Globals.TopLines[LineNumber];
							Globals.BottomLines[LineNumber] = (Globals.BottomLines[LineNumber] < (x+yy))?(x+yy):Globals.BottomLines[LineNumber];
							 drawPixel(g,x+yy,  xx);
						}
						
					}
					iBitPosShift <<= 1;

					if (iBitPosShift == 0x100)
						iBitPosShift = 0x01;
				}
				i+=iBytesPerRow;
			}
			g.setColor(oldColor);
			
			return  this.display.glyphs[ch].byColCount;
			

		
	}

	/**
	 * Draws the separator first, ending at x, then lays out the word as in Word.DrawH but from x1,
	 * left of the separator and AYAH_MARGIN.
	 */
	public void DrawH (Graphics g, int x, int y  )
	{
		
		int y_pos = y;
		int iGlyphCount = glyphCount;
		int x_pos, diac_y, i = 0, iGlyph;
		i = 0;
		int iRepStretchWaqf = 0;
		int color = 0;
		int[] data = glyphData;
		int off = dataOffset;
		int iDiacColor = display.diacColor;

		int totalCount = 0;

		// Masked compare, as in the buffer DrawV.
		if ((iGlyph = data[off+i+0] & 0xff)==212)  
		{
			iRepStretchWaqf = this.width/(data)[off+i+0+2];
			 i+=4;//Skip the first waqf 
			 iGlyphCount--;
		}
		// Calls the inherited renderer rather than this class's override, so the separator is
		// drawn through GlyphRenderer's own code.
		super.DrawGlyphH(g,  HEZB_SEPERATOR, x -this.display.glyphs[ HEZB_SEPERATOR].byColCount, y+TEXT_Y_SHIFT ,  colorIndex);

		int iHezbWidth = this.display.glyphs[ HEZB_SEPERATOR].byColCount;
		int x1 = x-iHezbWidth-AYAH_MARGIN;
		int  iCashidaWidth = 0;
		int iShortCashidaHeight=0;
		while (iGlyphCount--!=0)
		{			
			iGlyph= (data[off+i+0] & 0xff);
			int iType = display.IsAppendableGlyph(iGlyph);
			iShortCashidaHeight = 	this.display.glyphs[SHORT_CASHIDA].byColCount;
			iCashidaWidth= this.display.glyphs[iGlyph].byColCount;
			
			// Record-position index into the stretch slots, as in Word.DrawH.
			int i_cashida_rep = cashidaWidths[glyphCount-iGlyphCount-1] ;
			while(i_cashida_rep-- != 0)
			{
				iType = (data)[off+i+2];
				x_pos = x1 -iType - totalCount - iShortCashidaHeight + iCashidaWidth;
				  y_pos+=TEXT_Y_SHIFT;

				{
                    DrawGlyphH(g,SHORT_CASHIDA, x_pos, y_pos , colorIndex);
				}
				
				y_pos-=TEXT_Y_SHIFT;
				totalCount += iShortCashidaHeight;
			}
			{
				// 170: glyph sits on the text line
				if ((data)[off+i+3] != 170)
				{
					 diac_y = y+(data)[off+i+3]+DIAC_HEIGHT;
				}
				else
				{
					diac_y = y_pos+TEXT_Y_SHIFT;
					 color = colorIndex;
				}
				if (data[off+i+1] != TYPE_WAQF)
				{
					if ((data[off+i+1] == TYPE_DIAC) || (data[off+i+1] == TYPE_LOWERDIAC))//Color diacritics
					{
						color = iDiacColor;
					}
					
					 DrawGlyphH(g,	(data[off+i+0] & 0xff),  x1 -data[off+i+2] - totalCount, diac_y, color);

				}

				 else
				{
					 color = display.waqfColor;

					 // Waqf placement is measured back from x1 by the full width, which includes
					 // the separator's columns.
					 DrawGlyphH(g, (data[off+i+0] & 0xff), 
							 x1 -this.width+WAQF_WIDTH - data[off+i+2],  
						diac_y,  color);
				}
			}
			i+=4;
		}
		// The repeated lead glyph tiles leftward from x1, not from x, so it stays clear of the
		// separator.
		x_pos=x1;
			
		int iWaqfOffset = y+DIAC_HEIGHT + glyphData[off+3];

		if (iRepStretchWaqf!=0)
		{
			// A trailing waqf limits the repeats to the width before its offset.
			if (data[off+i-3] == TYPE_WAQF)
				iRepStretchWaqf = (this.width- data[off+i-(2)])/glyphData[off+2];

			while (iRepStretchWaqf-- != 0)
			 {
				 DrawGlyphH(g, glyphData[off+0] & 0xff, x_pos -glyphData[off+2], iWaqfOffset,  iDiacColor);
				
				x_pos -=  glyphData[off+2];
			 }
			
		}		
	}

	/**
	 * Vertical form: the separator is drawn at y and stretch glyphs start after it at y_base,
	 * while normal, waqf and repeated lead glyphs are still placed from y.
	 */
	public void DrawV (Graphics g, int x, int y  )
	{
		int diac_x,  iRepStretchWaqf, i = 0;
		int  iGlyph;
		int x_pos, y_pos, y_base = y;

		int   i_data_offset = dataOffset;
		i = 0;
		iRepStretchWaqf = 0;
		int color = 0;
		int []data = glyphData;
		int iDiacColor = display.diacColor;
		int iCashidaWidth = 0;
		int iCashidaOffset = 0;

		int iGlyphCount = glyphCount;
		if ((iGlyph = data[i_data_offset+i+0] & 0xff)==212)
		{
			iRepStretchWaqf = this.width/(data)[i_data_offset+i+0+2];
			 i+=4;//Skip the first waqf 
			 iGlyphCount--;
		}
		
		int  iShortCashidaWidth = 	0;
		
		// Goes through the overridden DrawGlyphV, which skips the line-extent update for the
		// separator.
		DrawGlyphV(g,  HEZB_SEPERATOR,  (x+TEXT_Y_SHIFT), y_base,  colorIndex);

		int iHezbHeight = this.display.glyphs[HEZB_SEPERATOR].byColCount;
		// Stretch placement below starts past the separator's height.
		y_base+=iHezbHeight ;

		iShortCashidaWidth = 	this.display.glyphs[SHORT_CASHIDA].byColCount;
		while (iGlyphCount--!=0)
		{			
			iGlyph = (data[i_data_offset+i+0] & 0xff);
			display.IsAppendableGlyph(iGlyph);
			
			iCashidaWidth = this.display.glyphs[ iGlyph].byColCount;
			
			int i_cashida_rep = this.cashidaWidths[glyphCount-iGlyphCount-1] ;
			while (i_cashida_rep-- !=0)
			{	
				x_pos =  x+TEXT_Y_SHIFT;
				 // Offset along the column plus stretch already drawn, with the stretch glyph's
				 // end aligned to the current glyph's end.
				 y_pos = y_base+data[i_data_offset+i+2] + iCashidaOffset +
               iShortCashidaWidth - iCashidaWidth;
				DrawGlyphV(g, SHORT_CASHIDA, x_pos, y_pos, colorIndex);
				
				iCashidaOffset+=iShortCashidaWidth;
			}
			
			{
				// 170: glyph sits on the text line
				if (data[i_data_offset+i+3] != 170)
				{
					diac_x = x + data[i_data_offset+i+3]+DIAC_HEIGHT;
				}
				else
				{
					 diac_x = x+TEXT_Y_SHIFT;
					 color = colorIndex;
				}
				
				if (data[i_data_offset+i+1] != TYPE_WAQF)
				{
					if ((data[i_data_offset+i+1] == TYPE_DIAC) || (data[i_data_offset+i+1] == TYPE_LOWERDIAC))//Color diacritics
					{
						color = iDiacColor;
					}
					 // iCashidaOffset shifts each glyph down by the stretch inserted before it.
					 DrawGlyphV(g,data[i_data_offset+i+0] & 0xff, diac_x, y + data[i_data_offset+i+2] + iCashidaOffset,  color);
				}
				else
				{
					color = display.waqfColor;
					 DrawGlyphV(g, data[i_data_offset+i+0] & 0xff, 
							 diac_x, y+width - (WAQF_WIDTH - data[i_data_offset+i+2]),  color);
				}
			}
			
			i+=4;
		}
		// Repeated lead copies start at y and advance down one step per copy.
		y_pos = y;
		
		int iWaqfOffset = DIAC_HEIGHT + glyphData[i_data_offset+3];
		int iWaqfX = x+iWaqfOffset;
		if ((iRepStretchWaqf!=0))
		{
			if (data[i_data_offset+i-3] == TYPE_WAQF)
				iRepStretchWaqf = (this.width- data[i_data_offset+i-(2)])/glyphData[i_data_offset+2];
			while (iRepStretchWaqf-- != 0)
			{
				DrawGlyphV(g, glyphData[i_data_offset+0] & 0xff, iWaqfX, y_pos + glyphData[i_data_offset+2], iDiacColor);
				
				y_pos +=  glyphData[i_data_offset+2];
			}
		}
		
	}
}
