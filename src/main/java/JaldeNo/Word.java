/*
 * Models one word of the rendered text as a run of 4-int glyph records (code, type, offset along
 * the line, vertical offset) inside a shared int array, and draws it horizontally or vertically
 * through either a Graphics context or a raw pixel buffer. Init measures the word with
 * GetWordWidth and counts how many glyphs fall in each of three stretch classes reported by
 * display.IsAppendableGlyph. SetCashidaLevel then spends caller-owned budgets, adding stretch
 * units per glyph to cashidaWidths and to width. The draw methods read those units back and insert
 * one SHORT_CASHIDA glyph per unit, shifting the rest of the word. A word whose first code is 212
 * also gets that glyph repeated across its width.
 */
package JaldeNo;

import javax.microedition.lcdui.Graphics;

import unnamed.GlyphRenderer;

public class Word extends  GlyphRenderer
{
	
	
	public int verse;//verse that holds the word
	public int position;//postion of the word in the ayah
	/**
	 * Number of 4-int records this word owns in glyphData, starting at dataOffset.
	 */
	public int glyphCount;
	public int[] glyphData;
	public int dataOffset;
	public int colorIndex ;
	public boolean   endsLine;
	public boolean   isLastword;//last word of its verse
	
	/**
	 * Indexed by the stretch class (1..3) returned by IsAppendableGlyph; slot 0 is cleared by Init
	 * and never counted, so GetMaximumCashidaCount(0) returns 0.
	 */
	public	int [] cashidaCounts = new int [4];
	
	/**
	 * One entry per record, in record order: how many stretch units SetCashidaLevel gave that
	 * glyph; each unit is drawn as one SHORT_CASHIDA glyph.
	 */
	public short[] cashidaWidths  = null;
	
	public  Word()
	{
			
	}
	public void	Init(igQDisplay display, int iVerse , int iPosition ,  int iGlyphCount ,
				boolean bEndLine , int[] aiGlyphData , int iDataOffset , int iColorIndex)
	{
		// display must be set before the width call below, because the WordWithHezb override reads
		// display.glyphs.
		this.display =	display;
		this.verse		=  iVerse;
		this.position		=  iPosition;
		this.endsLine		=  bEndLine;
		this.glyphCount		=  iGlyphCount;
		this.glyphData		=  aiGlyphData;
		this.dataOffset		=  iDataOffset;
		this.colorIndex		=  iColorIndex;
		
		
			// WordWithHezb overrides this int[] method, so there the width also holds the
			// separator.
			this.width = GetWordWidth(aiGlyphData , iDataOffset );
			
			// A fresh array per Init drops any stretch left over when a Word object is reused for
			// another word.
			cashidaWidths = new short[glyphCount];
			
			
			for(int i =0 ; i< this.glyphCount ; i++)
			{
				cashidaWidths[i] = 0;
			}
			
			
			// The counts array is allocated once per object, so it is cleared here before
			// recounting on reuse.
			cashidaCounts[0] = 0;
			cashidaCounts[1] = 0;
			cashidaCounts[2] = 0;
			cashidaCounts[3] = 0;
			
			// i steps one record (4 ints) at a time and reads only the code field; the inner loop
			// adds 1 to the slot matching the class, so glyphs of class 0 or above 3 are not
			// counted.
			for (int i = 0; i < 4*this.glyphCount; i+=4)
			{
				for (int j = 1; j < 4; j++)
				{
					int glyph = aiGlyphData[iDataOffset+i];
					if (display.IsAppendableGlyph(glyph) == j)
					{
						cashidaCounts[j]++;
					}
				}
			}	
	}
	
	

	
	

	
	/**
	 * Builds one running value: normal glyphs raise it to their largest offset, waqf glyphs add to
	 * it. Example with WAQF_WIDTH = W: offsets 10 and 20 give 20; a following waqf with offset W-1
	 * makes it 20+W; a waqf with offset W+5 instead adds W+7. Because later normal glyphs only
	 * replace a larger value, record order changes the result.
	 */
	public int  GetWordWidth(int [] aiGlyphData , int iDataOffset  )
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
					// i-3 is the type field of the previous record, so two waqf glyphs in a row
					// overlap by three quarters of WAQF_WIDTH.
					if (i-3 >= 0 && aiGlyphData[iDataOffset+i-3] == TYPE_WAQF) 
						iAyahWidth -= 3*WAQF_WIDTH/4;
				}
				i+=4;
			}
		
		return iAyahWidth ;
	
	}
	
	/**
	 * Walks the records right to left from x: each glyph is placed at x minus its offset minus the
	 * width of all stretch glyphs drawn so far, so stretch pushes every later glyph further left.
	 */
	public void DrawH (Graphics g, int x, int y  )
	{
		 
	
		
		int y_pos = y;
		int iGlyphCount = glyphCount;
		int diac_y, i = 0, iGlyph;
		i = 0;
		int iRepStretchWaqf = 0;
		int color = 0;
		int[] data = glyphData;
		int off = dataOffset;
		int iDiacColor = display.diacColor;
		
		
		int totalCount = 0;
		// Code 212 marks a repeating lead glyph; its offset field is its step, so width 60 with
		// step 12 gives 5 copies, drawn after the loop. The record is skipped in the main loop.
		if ((iGlyph=(data[off+i+0] & 0xff))==212)  
		{
			iRepStretchWaqf = this.width/(data)[off+i+0+2];

			 i+=4;//Skip the first waqf 
			 iGlyphCount--;
		}
		int iShortCashidaH ;
		int w ;
		int iCashidaWidth  ;
		while (iGlyphCount--!=0)
		{			
			iGlyph = (data[off+i+0] & 0xff);
			int iType = display.IsAppendableGlyph(iGlyph);
			iShortCashidaH = 	this.display.glyphs[SHORT_CASHIDA].byColCount;
			w = 		this.display.glyphs[iGlyph].byColCount;
			
			// After the decrement this index equals the record's position in the word (the skipped
			// lead record counts as 0), so it lines up with the slots SetCashidaLevel filled.
			iCashidaWidth = cashidaWidths[glyphCount-iGlyphCount-1] ;
			while(iCashidaWidth-- != 0)
			{
				iType = (data)[off+i+2];
				// The stretch glyph's right edge is placed at the current glyph's right edge
				// (offset + totalCount - its own width), then totalCount grows so the next unit
				// sits further left.
				int  x_cashida_pos = x -iType - totalCount - iShortCashidaH + w;
				 
				  // The shift is undone right after the draw, so y_pos stays equal to y between
				  // glyphs.
				  y_pos+=TEXT_Y_SHIFT;
				{
                    DrawGlyphH(g,  SHORT_CASHIDA, x_cashida_pos, y_pos , colorIndex);
				}
				y_pos-=TEXT_Y_SHIFT;
				totalCount += iShortCashidaH;
			}
			
				
				// 170: glyph sits on the text line
				if ((data)[off+i+3] !=  170)
				{
					 // A vertical offset other than 170 is taken relative to y plus DIAC_HEIGHT;
					 // the else branch puts the glyph on the text line in the word's own colour.
					 diac_y = y+(data)[off+i+3]+DIAC_HEIGHT;
				}
				else
				{
					diac_y = y_pos+TEXT_Y_SHIFT;
					 color = colorIndex;
				}
				// Waqf records are placed from the word's left edge (x - width) instead of from x,
				// so they follow any stretch added to width.
				if (data[off+i+1] != TYPE_WAQF)
				{
					if ((data[off+i+1] == TYPE_DIAC) || (data[off+i+1] == TYPE_LOWERDIAC))//Color diacritics
					{
						color = iDiacColor;
					}
					
					 // Diacritic types override the colour with display.diacColor; totalCount
					 // keeps the glyph behind the stretch already inserted.
					 DrawGlyphH(g,	(data[off+i+0] & 0xff),  x-data[off+i+2] - totalCount, diac_y, color);

				}

				 else
				{
					 color = display.waqfColor;

					 DrawGlyphH(g, (data[off+i+0] & 0xff), 
						x -this.width+WAQF_WIDTH - data[off+i+2],  
						diac_y,  color);
				}
			
			i+=4;
		}
		
		// The repeated lead glyph uses the first record's vertical offset plus DIAC_HEIGHT.
		int iWaqfHeight = data[off+3] +  DIAC_HEIGHT;

		if (iRepStretchWaqf!=0)
		{
			// i now points just past the last record, so i-3 is its type field; when the word ends
			// in a waqf the repeats only fill the width left of it, e.g. (60 - 24) / 12 = 3.
			if (data[off+i-3] == TYPE_WAQF)
				iRepStretchWaqf = (this.width - data[off+i-(2)])/glyphData[off+2];

			while (iRepStretchWaqf-- != 0)
			 {
				 // Each copy moves x left by the step, tiling the glyph leftward from the word's
				 // right edge.
				 DrawGlyphH(g, glyphData[off+0] & 0xff, x -glyphData[off+2], y+iWaqfHeight,  iDiacColor);
				
				x -=  glyphData[off+2];
			 }
			
		}		
	}
	
	/**
	 * Vertical counterpart of DrawH: the word advances down the y axis from y, x is the cross-axis
	 * base, and iWaqfWidth plays the role of totalCount, but grows downward.
	 */
	public void DrawV (Graphics g, int x, int y  )
	{
		int x_pos = x;
		
		int iGlyphCount = glyphCount;

		int diac_y, iRepStretchWaqf, i = 0;
		int  iGlyph;
		int iDiacColor = display.diacColor;
		int iWaqfWidth = 0;
		int[] aiGlyphData = glyphData;
		int iDataOffset = dataOffset;
		int color;
		int iShortCashidaV;
		int iCashidaWidth;
		int iCashidaCount;
		
		i = 0;
		iRepStretchWaqf = 0;
		color = 0;

		if ((iGlyph = aiGlyphData[iDataOffset+i+0] & 0xff)==212)  
		{
			iRepStretchWaqf = this.width/(aiGlyphData)[iDataOffset+i+0+2];	
			i+=4;//Skip the first waqf 
			iGlyphCount--;
		}
		while (iGlyphCount--!=0)
		{			
			iGlyph = (aiGlyphData[iDataOffset+i+0] & 0xff);
			// The class result is discarded here; only the stretch slots from SetCashidaLevel
			// matter while drawing.
			display.IsAppendableGlyph(iGlyph);
			 iShortCashidaV= this.display.glyphs[SHORT_CASHIDA].byColCount;
			 // Despite the name, this is the current glyph's column count, used to align the
			 // stretch glyph's end with the glyph's end.
			 iCashidaWidth = this.display.glyphs[iGlyph].byColCount;
			 iCashidaCount =  cashidaWidths[glyphCount-iGlyphCount-1] ;
					
			while(iCashidaCount-- != 0)
			{	
				int iYDelta = ( aiGlyphData)[iDataOffset+i+2] ;

				// Stretch sits at the text line (x + TEXT_Y_SHIFT) and at the glyph's offset plus
				// stretch already drawn.
				DrawGlyphV(g,SHORT_CASHIDA, x_pos+TEXT_Y_SHIFT, y+iYDelta+iWaqfWidth+iShortCashidaV-iCashidaWidth, colorIndex);

				iWaqfWidth+=iShortCashidaV;
			}
			
			{
				
				// 170: glyph sits on the text line
				if ((aiGlyphData)[iDataOffset+i+3] !=  170)
				{
					 // Vertical offsets become x positions here because the drawing is rotated.
					 diac_y = x_pos+(aiGlyphData)[iDataOffset+i+3]+DIAC_HEIGHT;
				}
				else
				{
					diac_y = x_pos+TEXT_Y_SHIFT;
					color = colorIndex;
				}
				
				if (aiGlyphData[iDataOffset+i+1] != TYPE_WAQF)
				{
					if ((aiGlyphData[iDataOffset+i+1] == TYPE_DIAC) || (aiGlyphData[iDataOffset+i+1] == TYPE_LOWERDIAC))//Color diacritics
					{
						color = iDiacColor;
					}
					 DrawGlyphV(g,iGlyph,diac_y, y+aiGlyphData[iDataOffset+i+2]+iWaqfWidth,  color);
				}
				else
				{
					color = display.waqfColor;
					 // Waqf records are placed from y + width, the far end of the word along the
					 // column.
					 DrawGlyphV(g, iGlyph, 
							diac_y, y+width - (WAQF_WIDTH - glyphData[iDataOffset+i+2]),  color);
				}
			}
			
			i+=4;
		}
		
		
		
		int iWaqfOffset = DIAC_HEIGHT + glyphData[dataOffset+3];
		int iWaqfY = x+iWaqfOffset;

		if (iRepStretchWaqf!=0)
		{
			// Same recomputation as DrawH: a trailing waqf limits the repeats to the space before
			// its offset.
			if (aiGlyphData[iDataOffset+i-3]==TYPE_WAQF)
				iRepStretchWaqf = (this.width - aiGlyphData[iDataOffset+i-(2)])/glyphData[iDataOffset+2];
			 while (iRepStretchWaqf-- != 0)
			 {
				 // Copies advance down from y by the lead record's step, at the cross position
				 // given by its vertical offset plus DIAC_HEIGHT.
				 DrawGlyphV(g, this.glyphData[iDataOffset+0] & 0xff,  iWaqfY,
					 y+this.glyphData[iDataOffset+2],  iDiacColor);
								
				 y +=  this.glyphData[iDataOffset+2];
			 }
		}
		
	}
	

	/**
	 * Valid levels are 0..3; any other value throws ArrayIndexOutOfBoundsException.
	 */
	public  int GetMaximumCashidaCount(int iCashidaLevel)
	{    	
    	return  this.cashidaCounts[iCashidaLevel];
	}

    /**
     * Each budget is a one-element array used as an in/out value shared across the words of a
     * line. Calls add to cashidaWidths and width without resetting them, so stretch builds up over
     * repeated calls until Init runs again.
     */
    public	void	SetCashidaLevel(int [] piRemShortCashidaNoOfTeetes ,
    		int[] piRemMidCashidaNoOfTeetes,
    		int [] piRemLongCashidaNoOfTeetes, int level)
    {
    	// A budget pushed below zero by an earlier call is clamped back to 0 so its test below
    	// fails.
    	piRemShortCashidaNoOfTeetes[0] = piRemShortCashidaNoOfTeetes[0] > 0?piRemShortCashidaNoOfTeetes[0] :0;
    	piRemMidCashidaNoOfTeetes[0] = piRemMidCashidaNoOfTeetes[0] > 0 ? piRemMidCashidaNoOfTeetes[0] : 0;
    	piRemLongCashidaNoOfTeetes[0] = piRemLongCashidaNoOfTeetes[0] > 0 ? piRemLongCashidaNoOfTeetes[0] : 0;
    	
    	
    	int iGlyphCount = glyphCount;
    	int[] aiGlyphData  = 	glyphData;
    	int iDataOffset = dataOffset;
    	
    	int i =0;
    	int  iGlyph;
    	// Each glyph of class 1, 2 or 3 takes one step from the matching budget while that budget
    	// is still positive; the step can overshoot, so a budget of 3 with a class-2 step of 4 at
    	// level 2 ends at -1 and the glyph still gets 4 units.
    	while (iGlyphCount--!=0)
    	{
    			iGlyph = aiGlyphData[iDataOffset+i];
    			int isAppendable = display.IsAppendableGlyph(iGlyph);
    			
    			switch(isAppendable)
    			{
    			case 1:
    				if (piRemShortCashidaNoOfTeetes[0]> 0)
    				{
    					// Level 0 acts as level 1: the step is 1, 2 or 3 units for classes 1, 2,
    					// 3, otherwise level times that.
    					piRemShortCashidaNoOfTeetes[0] -= level == 0 ? 1: level ;
    					// Same record index as the draw loops, so each unit added here becomes one
    					// SHORT_CASHIDA glyph there.
    					this.cashidaWidths[glyphCount-iGlyphCount-1] += level == 0 ? 1: level ;
    					this.width+=level == 0 ? 1: level ;
    				}
    				break;
    			case 2:
    				if (piRemMidCashidaNoOfTeetes[0]> 0)
    				{
    					piRemMidCashidaNoOfTeetes[0] -= level == 0 ? 2: level*2;
    					this.cashidaWidths[glyphCount-iGlyphCount-1] += level == 0 ? 2: level*2;
    					this.width += level == 0 ? 2: level*2;
    				}
    				break;
    			case 3:
    				if (piRemLongCashidaNoOfTeetes[0]> 0)
    				{
    					piRemLongCashidaNoOfTeetes[0] -= level == 0 ? 3: level*3;
    					this.cashidaWidths[glyphCount-iGlyphCount-1] += level == 0 ? 3: level*3;
    					this.width +=level == 0 ? 3: level*3;
    				}
    				break;
    			}
    			
    			i+=4;
    	} 		
    }
    /**
     * Same layout as DrawH(Graphics, ...) but writes through the pixel-buffer overload of
     * DrawGlyphH; iBufferWidth gives the row stride of screenBuffer.
     */
    public void DrawH(int[] screenBuffer, int iBufferWidth, int x, int y)
    {
	
		
		int y_pos = y;
		int iGlyphCount = glyphCount;
		int diac_y, i = 0, iGlyph;
		i = 0;
		int iRepStretchWaqf = 0;
		int color = 0;
		int[] data = glyphData;
		int off = dataOffset;
		int iDiacColor = display.diacColor;
		
		
		int totalCount = 0;
		if ((iGlyph=(data[off+i+0] & 0xff))==212)  
		{
			iRepStretchWaqf = this.width/(data)[off+i+0+2];

			 i+=4;//Skip the first waqf 
			 iGlyphCount--;
		}
		int iShortCashidaH ;
		int w ;
		int iCashidaWidth  ;
		while (iGlyphCount--!=0)
		{			
			iGlyph = (data[off+i+0] & 0xff);
			int iType = display.IsAppendableGlyph(iGlyph);
			iShortCashidaH = 	this.display.glyphs[SHORT_CASHIDA].byColCount;
			w = 		this.display.glyphs[iGlyph].byColCount;
			
			iCashidaWidth = cashidaWidths[glyphCount-iGlyphCount-1] ;
			while(iCashidaWidth-- != 0)
			{
				iType = (data)[off+i+2];
				int  x_cashida_pos = x -iType - totalCount - iShortCashidaH + w;
				 
				  y_pos+=TEXT_Y_SHIFT;
				{
                    DrawGlyphH(screenBuffer,iBufferWidth,  SHORT_CASHIDA, x_cashida_pos, y_pos , colorIndex);
				}
				y_pos-=TEXT_Y_SHIFT;
				totalCount += iShortCashidaH;
			}
			
				
				// 170: glyph sits on the text line
				if ((data)[off+i+3] !=  170)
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
					
					 DrawGlyphH(screenBuffer, iBufferWidth,data[off+i+0] & 0xff,  x -data[off+i+2] - totalCount, diac_y, color);

				}

				 else
				{
					 color = display.waqfColor;

					 DrawGlyphH(screenBuffer, iBufferWidth, data[off+i+0] & 0xff, 
							 x -this.width+WAQF_WIDTH - data[off+i+2],  
						diac_y,  color);
				}
			
			i+=4;
		}
		
		int iWaqfHeight = data[off+3] +  DIAC_HEIGHT;

		if (iRepStretchWaqf!=0)
		{
			if (data[off+i-3] == TYPE_WAQF)
				iRepStretchWaqf = (this.width - data[off+i-(2)])/glyphData[off+2];

			while (iRepStretchWaqf-- != 0)
			 {
				 DrawGlyphH(screenBuffer, iBufferWidth, glyphData[off+0] & 0xff, x -glyphData[off+2], y+iWaqfHeight,  iDiacColor);
				
				x -=  glyphData[off+2];
			 }
		}		
    }

    /**
     * Pixel-buffer form of DrawV(Graphics, ...), with identical placement rules.
     */
    public void DrawV(int[] screenBuffer, int iBufferWidth, int x, int y)
    {
		int x_pos = x;
		
		int iGlyphCount = glyphCount;

		int diac_y, iRepStretchWaqf, i = 0;
		int  iGlyph;
		int iDiacColor = display.diacColor;
		int iWaqfWidth = 0;
		int[] aiGlyphData = glyphData;
		int iDataOffset = dataOffset;
		int color;
		int iShortCashidaV;
		int iCashidaWidth;
		int iCashidaCount;
		
		i = 0;
		iRepStretchWaqf = 0;
		color = 0;

		// Codes are read as signed bytes, so they are masked to 0..255 as in the Graphics version.
		if ((iGlyph = aiGlyphData[iDataOffset+i+0] & 0xff)== (212))  
		{
			iRepStretchWaqf = this.width/(aiGlyphData)[iDataOffset+i+0+2];	
			i+=4;//Skip the first waqf 
			iGlyphCount--;
		}
		while (iGlyphCount--!=0)
		{			
			iGlyph = (aiGlyphData[iDataOffset+i+0] & 0xff);
			display.IsAppendableGlyph(iGlyph);
			 iShortCashidaV= this.display.glyphs[SHORT_CASHIDA].byColCount;
			 iCashidaWidth = this.display.glyphs[iGlyph].byColCount;
			 // Index equals the record's position in the word, as in DrawH.
			 iCashidaCount =  cashidaWidths[glyphCount-iGlyphCount-1] ;
					
			while(iCashidaCount-- != 0)
			{	
				int iYDelta = ( aiGlyphData)[iDataOffset+i+2] ;

				DrawGlyphV(screenBuffer, iBufferWidth,SHORT_CASHIDA, x_pos+TEXT_Y_SHIFT, y+iYDelta+iWaqfWidth+iShortCashidaV-iCashidaWidth, colorIndex);

				iWaqfWidth+=iShortCashidaV;
			}
			
			{
				
				// 170: glyph sits on the text line
				if ((aiGlyphData)[iDataOffset+i+3] !=  170)
				{
					 diac_y = x_pos+(aiGlyphData)[iDataOffset+i+3]+DIAC_HEIGHT;
				}
				else
				{
					diac_y = x_pos+TEXT_Y_SHIFT;
					color = colorIndex;
				}
				
				if (aiGlyphData[iDataOffset+i+1] != TYPE_WAQF)
				{
					if ((aiGlyphData[iDataOffset+i+1] == TYPE_DIAC) || (aiGlyphData[iDataOffset+i+1] == TYPE_LOWERDIAC))//Color diacritics
					{
						color = iDiacColor;
					}
					 DrawGlyphV(screenBuffer, iBufferWidth,aiGlyphData[iDataOffset+i + 0] & 0xff, diac_y, y+aiGlyphData[iDataOffset+i+2]+iWaqfWidth,  color);
				}
				else
				{
					color = display.waqfColor;
					 DrawGlyphV(screenBuffer, iBufferWidth,aiGlyphData[iDataOffset+i+0] & 0xff, 
							diac_y, y+width - (WAQF_WIDTH - glyphData[iDataOffset+i+2]),  color);
				}
			}
			
			i+=4;
		}
		
		
		
		int iWaqfOffset = DIAC_HEIGHT + glyphData[dataOffset+3];
		int iWaqfY = x+iWaqfOffset;

		if (iRepStretchWaqf!=0)
		{
			// A trailing waqf again limits how many lead copies fit.
			if (aiGlyphData[iDataOffset+i-3]==TYPE_WAQF)
				iRepStretchWaqf = (this.width - aiGlyphData[iDataOffset+i-(2)])/glyphData[iDataOffset+2];
			 while (iRepStretchWaqf-- != 0)
			 {
				 DrawGlyphV(screenBuffer, iBufferWidth, this.glyphData[iDataOffset+0] & 0xff,  
						 iWaqfY,  y+this.glyphData[iDataOffset+2],  iDiacColor);
								
				 y +=  this.glyphData[iDataOffset+2];
			 }
		}
		
    }
	
}
