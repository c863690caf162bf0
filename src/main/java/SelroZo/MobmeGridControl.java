/*
 * A scrollable table drawn through the MIDP Graphics API, with header rows, a highlighted selected
 * row and a first cell that scrolls back and forth (a marquee) when its text is too wide. Callers
 * run the constructor, then Create, which allocates the cell and column arrays and gives the
 * columns equal widths, and then the setters fill in cells, widths and alignments. paint draws
 * left-to-right or right-to-left depending on arabicMode. traverse moves the selection with
 * wrap-around and adjusts scrollOffset, and keyPressed passes FIRE to the listener. A background
 * thread running run() moves marqueeOffset once a second and requests repaints; paint starts that
 * thread, and the thread ends itself when the displayable is hidden.
 */
package SelroZo;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * The grid keeps its state in public fields that paint, traverse and the marquee thread all read
 * and write.
 */
public class MobmeGridControl extends CustomComponent implements Runnable 
{
    /**
     * Supplies the width and height used for layout and sizing, and its isShown state decides
     * whether the marquee thread keeps running.
     */
    public Displayable displayable = null;
        
    /**
     * When true, text stored through Create, SetCellText and SetFixedCellText is first passed
     * through ArabicUtils.ArabicString, and paint uses the right-to-left layout.
     */
    public boolean arabicMode = false;
    
    /**
     * Must be set before Create, which derives rowHeight from it; run also measures the marquee
     * text with it.
     */
    public Font font;
  
    // if the user defined an action listener for this object
    public MobmeGridActionListener actionListener = null;
   
    // selected row
    public int selectedRow; 
    
    public int rowCount; // excluding header
    public int colCount; // excluding header
    public int fixedRowCount; // rows that uses fixed text
    /**
     * Create stores zero here whatever it is passed, so the arrays hold only colCount columns and
     * every loop that starts at fixedColCount begins at column 0.
     */
    public int fixedColCount;

    // general row height
    public int rowHeight;
    
    // column widths
    public int[] colWidths;
    
    // column alignments
    public int[] colAlignments;

    // cell strings; the fixed (header) rows come first
    public String cells[][];
    
    /**
     * Must run before any painting or traversal, since it allocates colWidths, colAlignments and
     * cells. Header text comes from fixedRows[i][j] for the first colCount columns, and data cells
     * stay null until they are set. Always returns true.
     */
    public boolean Create(int rowCount, int colCount, int fixedRowCount, int fixedColCount, String[][] fixedRows, String[][] fixedCols)
    {
		this.rowCount = rowCount;
		this.colCount = colCount;
		this.fixedRowCount = fixedRowCount;
		this.fixedColCount = 0;
		
		// Adds four pixels of padding to the font height, so a 16-pixel font gives 20-pixel rows;
		// paint draws text 2 pixels below each row top.
		rowHeight = font.getHeight() + 4;
		
		colWidths = new int[this.fixedColCount + this.colCount];
		colAlignments = new int[this.fixedColCount + this.colCount];
	
	    // Header rows take indices 0 to fixedRowCount-1, and data row r is stored at fixedRowCount
	    // + r.
	    cells = new String[this.fixedRowCount + this.rowCount][this.fixedColCount+this.colCount];
	    for(int i=0;i<this.fixedRowCount;i++){
		    for(int j=0;j<this.colCount;j++){
		    	if (arabicMode) {
					cells[i][j] = ArabicUtils.ArabicString(fixedRows[i][j]);
				} else {
					cells[i][j] = fixedRows[i][j];
				}
	    	}
	    }
	    for(int j=0;j<this.rowCount;j++){
	    	for(int i=0;i<this.fixedColCount;i++){
		    	if (arabicMode) {
					cells[j][i] = ArabicUtils.ArabicString(fixedCols[j][i]);
				} else {
					cells[j][i] = fixedCols[j][i];
				}
	    	}
	    }
		// AutoLayout overwrites both widths and alignments, so any per-column setting must be made
		// after Create.
		AutoLayout();
		// Replaces the -1 set by the constructor with the first data row.
		selectedRow = 0;
		
		return true;
	}
            
    /**
     * Numbers the data rows of one column, so startValue 1 over 3 rows gives 1, 2, 3. col is an
     * index into colWidths, and the header rows are left alone.
     */
    public void SetColAutoNum(int col, int startValue)
    {
        if ((col < 0) || (col >= colWidths.length))
            return;
            
        for (int i=0; i<rowCount; i++)
        {
            cells[i+fixedRowCount][col] = Integer.toString(startValue);
            startValue++;
        }
    }
    
    /**
     * alignment is a Graphics anchor. paint handles TOP|HCENTER and TOP|RIGHT separately and draws
     * every other value left-aligned, or right-aligned in right-to-left mode.
     */
    public void SetColAlignment(int col, int alignment)
    {
        if ((col < 0) || (col >= colWidths.length))
            return;
            
        colAlignments[col] = alignment;
    }
    
    /**
     * row and col count data cells only, without the header offset; out-of-range indices are
     * ignored without notice.
     */
    public void SetCellText(int row, int col, String cellText)
    {
        if ((row < 0) || (row >= rowCount))
            return;
        if ((col < 0) || (col >= colCount))
            return;
        
        int iFixedRow = row + fixedRowCount;
        int iFixedCol = col + fixedColCount;
        if(arabicMode) {
        	cells[iFixedRow][iFixedCol] = ArabicUtils.ArabicString(cellText);
        } else {	
    		cells[iFixedRow][iFixedCol] = new String(cellText);
        }
    }

    /**
     * row indexes the header rows and col the full column range; out-of-range calls do nothing.
     */
    public void SetFixedCellText(int row, int col, String cellText)
    {
        if ((row < 0) || (row >= fixedRowCount))
            return;
        if ((col < 0) || (col >= colWidths.length))
            return;
        
        if (arabicMode) {
			cells[row][col] = ArabicUtils.ArabicString(cellText);
		} else {
			cells[row][col] = cellText;
		}
    }

    public void setActionListener(MobmeGridActionListener actionListener)
    {
        this.actionListener = actionListener;
    }

    // Sets Column width in pixels
    public void SetColWidthPixels(int col, int width)
    {
        if ((col < 0) || (col >= colWidths.length))
            return;
        
        colWidths[col] = width;
    }
        
    // Sets Column width in percentage of the Displayable width 
    public void SetColWidthPercent(int col, int percent)
    {
        if ((col < 0) || (col >= colWidths.length))
            return;
        
        // Integer arithmetic truncates, so 33 percent of a 240-pixel displayable gives 79 pixels.
        colWidths[col] = (percent * displayable.getWidth()) / 100;
    }
    
    public void AutoLayout()
    {
        // Splits the width equally and drops the remainder, so 240 pixels over 7 columns gives 34
        // each and leaves 2 pixels unused. With zero columns this division throws
        // ArithmeticException.
        int autoColWidth = (displayable.getWidth() / colWidths.length);
        for (int i=0; i<colWidths.length; i++)
        {
            colWidths[i] = autoColWidth;
            // This also resets the alignments, undoing any earlier SetColAlignment calls.
            colAlignments[i] = Graphics.TOP | Graphics.LEFT;
        }
    }

    public int getMinContentWidth()
    {
        return displayable.getWidth();
    }

    public int getMinContentHeight()
    {
        // Rounds the displayable height down to whole rows, so 310 pixels with 20-pixel rows gives
        // 300; traverse treats this as the view height.
        int height = displayable.getHeight() / rowHeight;
        height = height * rowHeight;
        return height;
    }

    public int getPrefContentWidth(int height)
    {
        return displayable.getWidth();
    }

    public int getPrefContentHeight(int width)
    {        
        // Uses the same whole-row rounding as getMinContentHeight.
        int height = displayable.getHeight() / rowHeight;
        height = height * rowHeight;
        return height;
    }
    
    /**
     * Number of pixels the data rows are shifted up under the header; traverse changes it in steps
     * of rowHeight.
     */
    public int scrollOffset;

    // state of the scrolling text in the first column of the selected row
    public boolean marqueeActive;
    /**
     * Set when the selection changes or FIRE is pressed; while it is set, run recomputes
     * scrollSteps on each tick.
     */
    public boolean marqueeReset;
    /**
     * Number of 10-pixel steps by which the first-column text of the selected row is shifted.
     */
    public int marqueeOffset = 0;
    /**
     * Number of steps the marquee moves before it reverses, derived in run from how far the text
     * overflows.
     */
    public int scrollSteps;
    /**
     * Holds an index into cells (data row plus fixedRowCount); the starting value of -1 makes the
     * first paint of a selected row reset the marquee.
     */
    public int lastSelectedRow = -1;
    public boolean marqueeForward = true;
    // the marquee thread, null while none runs
    public Thread marqueeThread = null;

    public void paint(Graphics g, int w, int h)
    {
    	// The marquee thread ends while the screen that holds the grid is hidden; a paint of the
    	// shown screen starts it again.
    	synchronized (this) {
    		// This check runs under the same lock as marqueeShown, which clears the handle as the
    		// old thread exits, so a paint either sees the running thread or starts a new one.
    		if (marqueeThread == null) {
    			marqueeThread = new Thread(this);
    			marqueeThread.start();
    		}
    	}
    	g.setFont(font);

    	if(arabicMode) {
    		paintRightToLeft(g, w, h);
    	} else {
    		paintLeftToRight(g, w, h);
    	}
    }
    
    /**
     * Places columns from the right edge leftwards, starting with the last column. x is the total
     * width of the columns already drawn, and a column spans w-(x+width) to w-x. With w at 239 and
     * three 80-pixel columns, column 2 starts at 159, column 1 at 79 and column 0 at -1.
     */
    public final void paintLeftToRight(Graphics g, int w, int h)
    {
        // clean up
        g.setColor(0xFFFFFF);
        g.fillRect(0, 0, w, h);
        
        int x = 0;
        int y = 0;

        // drawRect covers width+1 by height+1 pixels, so shrinking w and h by one keeps the border
        // inside the area.
        w -= 1;
        h -= 1;
        
        g.setColor(0x000000);
        g.drawRect(0, 0, w, h);

        // paint header row
        y = 0;
        x = 0;
        for (int i=0; i<fixedRowCount; i++)
        {
            g.setColor(0x3063CE);
            g.fillRect(x, y, w, rowHeight);

            g.setColor(0x000000);
            g.drawRect(x, y, w, rowHeight);       
            
            // draw cell text
            x = 0;
            g.setColor(0x000000);

            for (int j=colWidths.length-1; j>= fixedColCount; j--)
            {
                g.setColor(0x000000);
                g.drawRect(w-(x+colWidths[j]), y, colWidths[j], rowHeight);
                g.setColor(0xFFFFFF);
                g.drawString(cells[i][j], w-(x + (colWidths[j] / 2)), y + 2, Graphics.TOP | Graphics.HCENTER);
                x += colWidths[j];
            }
            
            y += rowHeight;
        }
        
        // paint row cells
        g.setClip(0, fixedRowCount * rowHeight, w, h-fixedRowCount * rowHeight);
        // Data rows start below the header and move up by scrollOffset; the clip set just above
        // hides rows that are scrolled under the header or past the bottom.
        y = (fixedRowCount * rowHeight) - scrollOffset;
        for (int i=fixedRowCount; i<(fixedRowCount+rowCount); i++)
        {
        	
            x = 0;
            // check if the current row is the selected row
            if (i == selectedRow + fixedRowCount)
            {
                // Painting the selected row switches the marquee on, and a change of selection
                // restarts it at offset 0, moving forward.
                marqueeActive = true;
                if (lastSelectedRow != selectedRow + fixedRowCount) {
                	marqueeForward = true;
                	marqueeReset = true;
                	marqueeOffset = 0;
                	lastSelectedRow = selectedRow + fixedRowCount;
                }
                g.setColor(0x063594);
                // The highlight starts at x=1 so the outer border stays visible.
                g.fillRect(1, y, w-1, rowHeight);
                g.setColor(0xFFFFFF);
            }
            else
            {
                g.setColor(0x000000);
            }

            // draw cell text
            for (int j=colWidths.length-1; j>= fixedColCount; j--){
            	// Null cells are skipped, but x still advances, which keeps the later columns in
            	// place.
            	if ((cells[i][j] != null)) {
                    // set visible clip
            		if (j == 0) {
                        // Column 0 is leftmost in this layout, and narrowing the clip to its width
                        // stops the shifted marquee text from drawing over the next column.
                        g.setClip(0, fixedRowCount * rowHeight, colWidths[0], h-fixedRowCount*rowHeight);
            		}
                    int offset = 0;
                    // Only the first cell of the selected row scrolls; in this layout only the
                    // default alignment applies the offset, moving the text 10 pixels left per
                    // step.
                    if ((i == selectedRow + fixedRowCount) && (j==0)) {
                    	offset = marqueeOffset;
                    }
                    switch (colAlignments[j])
                    {
                        default:
                            // Every alignment not listed here is drawn five pixels from the
                            // column's left edge.
                            g.drawString(cells[i][j], w-(x + colWidths[j]) + 5 - (offset * 10), y+2, Graphics.TOP|Graphics.LEFT);
                            break;
                        case Graphics.TOP | Graphics.HCENTER:
                            g.drawString(cells[i][j], w-(x + (colWidths[j] / 2)), y+2, Graphics.TOP|Graphics.HCENTER);
                            break;
                        // The text is anchored 5 pixels inside the column's right edge.
                        case Graphics.TOP | Graphics.RIGHT:
                            g.drawString(cells[i][j], w-(x + 5), y+2, Graphics.TOP|Graphics.RIGHT);
                            break;
                    }
            		// clear visible clip --- restore
            		g.setClip(0, fixedRowCount * rowHeight, w, h-fixedRowCount*rowHeight);
                }            		
                x += colWidths[j];
            }
            y += rowHeight;
        }
    }
    
    /**
     * Mirrors paintLeftToRight: columns are walked from the first, so column 0 sits against the
     * right edge. Here the marquee offset moves text to the right, and it applies to all three
     * alignment cases.
     */
    public final void paintRightToLeft(Graphics g, int w, int h)
    {
        // clean up
        g.setColor(0xFFFFFF);
        g.fillRect(0, 0, w, h);
        
        int x = 0;
        int y = 0;

        w -= 1;
        h -= 1;
        
        g.setColor(0x000000);
        g.drawRect(0, 0, w, h);

        // paint header row
        y = 0;
        x = 0;
        for (int i=0; i<fixedRowCount; i++)
        {
            g.setColor(0x3063CE);
            g.fillRect(x, y, w, rowHeight);

            g.setColor(0x000000);
            g.drawRect(x, y, w, rowHeight);       
            
            // draw cell text
            x = 0;
            g.setColor(0x000000);

            for (int j=fixedColCount; j<colWidths.length; j++)
            {
                g.setColor(0x000000);
                g.drawRect(w-(x+colWidths[j]), y, colWidths[j], rowHeight);
                g.setColor(0xFFFFFF);
                g.drawString(cells[i][j], w-(x + (colWidths[j] / 2)), y + 2, Graphics.TOP | Graphics.HCENTER);
                x += colWidths[j];
            }
            
            y += rowHeight;
        }
        
        // paint row cells
        g.setClip(0, fixedRowCount * rowHeight, w, h-fixedRowCount * rowHeight);
        y = (fixedRowCount * rowHeight) - scrollOffset;
        for (int i=fixedRowCount; i<(fixedRowCount+rowCount); i++)
        {
        	
            x = 0;
            // check if the current row is the selected row
            if (i == selectedRow + fixedRowCount)
            {
                marqueeActive = true;
                if (lastSelectedRow != selectedRow + fixedRowCount) {
                	marqueeForward = true;
                	marqueeReset = true;
                	marqueeOffset = 0;
                	lastSelectedRow = selectedRow + fixedRowCount;
                }
                g.setColor(0x063594);
                g.fillRect(1, y, w-1, rowHeight);
                g.setColor(0xFFFFFF);
            }
            else
            {
                g.setColor(0x000000);
            }

            // draw cell text
            for (int j=fixedColCount; j<colWidths.length; j++){
            	if ((cells[i][j] != null)) {
                    // set visible clip
            		if (j == 0) {
                        // Column 0 is the rightmost column here, so its clip ends at the right
                        // edge.
                        g.setClip(w-colWidths[0], fixedRowCount * rowHeight, colWidths[0], h-fixedRowCount*rowHeight);
            		}
                    int offset = 0;
                    if ((i == selectedRow + fixedRowCount) && (j==0)) {
                    	offset = marqueeOffset;
                    }
                    switch (colAlignments[j])
                    {
                        default:
                            // The default anchors text 5 pixels inside the column's right edge,
                            // and the offset pushes it right so that its overflowing left part
                            // moves into view.
                            g.drawString(cells[i][j], w-(x + 5) + (offset * 10), y+2, Graphics.TOP|Graphics.RIGHT);
                            break;
                        case Graphics.TOP | Graphics.HCENTER:
                            g.drawString(cells[i][j], w-(x + (colWidths[j] / 2)) + (offset * 10), y+2, Graphics.TOP|Graphics.HCENTER);
                            break;
                        case Graphics.TOP | Graphics.RIGHT:
                            // TOP|RIGHT is mirrored as well, so the text is left-anchored 5 pixels
                            // inside the column's left edge.
                            g.drawString(cells[i][j], w-(x + colWidths[j]-5) + (offset * 10), y+2, Graphics.TOP|Graphics.LEFT);
                            break;
                    }
            		// clear visible clip --- restore
            		g.setClip(0, fixedRowCount * rowHeight, w, h-fixedRowCount*rowHeight);
                }            		
                x += colWidths[j];
            }
            y += rowHeight;
        }
    }
    
    /**
     * Leaves selectedRow at -1 and the arrays unallocated; Create must run before the grid is
     * painted or traversed.
     */
    public MobmeGridControl(Displayable displayable, Display display, Font font, boolean isArabicDisplay)
    {
        this.displayable = displayable;
        this.arabicMode = isArabicDisplay;
        this.font = font;
        selectedRow = -1;
        scrollOffset = 0;
    }

    public boolean traverse(int dir, int viewportWidth, int viewportHeight, int[] visRect_inout)
    {
    	switch (dir)
        {
            case Canvas.DOWN:
                // DOWN on the last row wraps to the first row and scrolls back to the top.
                if (selectedRow == (rowCount-1))
                {
                    selectedRow = 0;
                    scrollOffset = 0;
                    
                    rePaint();
                }
                else
                {
                    // Example: with 20-pixel rows, a 200-pixel view and one header row, 180 pixels
                    // show data rows 0 to 8. Moving to row 9 puts its bottom at 200, which is past
                    // 0+180, so scrollOffset becomes 20.
                    selectedRow++;
                    
                    // scroll by one line once the selected row passes the bottom of the view
                    if (((scrollOffset + getMinContentHeight()) - fixedRowCount*rowHeight) < ((selectedRow+1)*rowHeight))
                        scrollOffset += rowHeight;
                        
                    rePaint();
                }
                return true;
                
            case Canvas.UP:
                // UP on the first row wraps to the last row.
                if (selectedRow == 0)
                {
                    selectedRow = rowCount-1;
                    // Scrolls so that the last row sits at the bottom. With 20 rows and 9 visible,
                    // the offset is 11 rows, 220 pixels; with all rows visible it stays 0.
                    scrollOffset = Math.max(0, (rowCount - (getMinContentHeight()-fixedRowCount*rowHeight)/rowHeight) * rowHeight);
                    
                    rePaint();
                }
                else
                {
                    selectedRow--;
                    // Scrolls up one row when the top of the new selection lies above the view;
                    // with an offset of 40, selecting row 1 (top at 20) gives an offset of 20.
                    if (scrollOffset > selectedRow * rowHeight)
                        scrollOffset -= rowHeight;
                        
                    rePaint();
                }
                return true;
                
            case Canvas.LEFT:
                // Horizontal keys return false, while the vertical keys return true.
                return false;
                
            case Canvas.RIGHT:
                return false;                
        }
        
        // Any other direction is reported as handled, and the selection does not change.
        return true;
    }
    
    public void keyPressed(int keyCode)
    {
        int iAction = getGameAction(keyCode);
        // && binds tighter than ||, so the number keys 1 to 8, pound and star replace the game
        // action with their raw key code. Only FIRE has a case below, so these codes reach no
        // case.
        if ((keyCode > Canvas.KEY_NUM0) && (keyCode < Canvas.KEY_NUM9) || (keyCode == Canvas.KEY_POUND) || (keyCode == Canvas.KEY_STAR)) {
        	iAction = keyCode;
        }
        switch (iAction)
        {
            case Canvas.FIRE:
            	// FIRE restarts the marquee from its start and then passes the data-relative
            	// selected row to the listener, if one is set.
            	marqueeForward = true;
            	marqueeReset = true;
            	marqueeOffset = 0;
                if (actionListener != null)
                    actionListener.OnAction(selectedRow);
                break;
        }
    }
    
    /**
     * Returns the data-relative row, or -1 before Create.
     */
    public int GetPos()
    {
        return selectedRow;
    }
    
    public void RepaintThis()
    {
    	// The marquee thread calls this to request a redraw.
    	rePaint();
    }

	/**
	 * Keeps the marquee thread running while the grid's screen is shown.
	 */
	public synchronized boolean marqueeShown() {
		if (displayable.isShown())
			return true;
		// Clearing the handle lets the next paint start a new thread, and holding the lock keeps
		// this step from interleaving with the check in paint.
		marqueeThread = null;
		return false;
	}

	public void run() {
		// marqueeActive only becomes true once paint has drawn the selected row.
		while (marqueeShown()) {
			try {
				if (marqueeActive && (cells[selectedRow + fixedRowCount][0] != null)) {
					int strlen = font.stringWidth(cells[selectedRow + fixedRowCount][0]);
					// Scrolling is needed only when the text is wider than the displayable width
					// minus the width of column 0.
					if (strlen > (getMinContentWidth() - colWidths[0])) {
						if (marqueeReset) {
							// One step for each full 10 pixels of overflow: a 300-pixel text, a
							// 240-pixel width and an 80-pixel column 0 give an overflow of 140 and
							// 14 steps.
							scrollSteps = (strlen - (getMinContentWidth() - colWidths[0]))/10;
						}
						if (scrollSteps > 0) {
							// The offset bounces between 0 and scrollSteps; with 2 steps it runs
							// 1, 2, 1, 0, 1, 2 on successive ticks.
							if ((marqueeOffset < scrollSteps) && marqueeForward) {
								marqueeOffset++;
							} else {
								marqueeForward = false;
								marqueeOffset--;
								if(marqueeOffset==0)
									marqueeForward = true;
							}
							RepaintThis();
						}
					}
					// One tick per second, also while the selected row's text fits.
					Thread.sleep(1000);
				} else {
					// Sleeps only briefly while idle, so a new selection starts scrolling soon.
					Thread.sleep(100);
				}
			} catch (Exception e) {
				// Any exception, including an interrupted sleep, is printed and the loop
				// continues.
				e.printStackTrace();
			}
		}
	}
}
