/*
 * Shows a spinner-style choice: the selected item's text sits beside two arrow triangles. LEFT
 * steps the selection forward and RIGHT steps it back, and holding either key repeats the step on
 * a background thread. FIRE opens a separate form holding a MobmeListCtrl; choosing from it
 * returns to the parent displayable and notifies selListener. Item text comes from the items
 * array, or from loader whenever a loader is set. Text wider than its area is scrolled back and
 * forth by a ScrollTask thread that moves an offset and repaints.
 */
package SelroZo;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class MobmeChoice extends CustomComponent implements CommandListener,Runnable,IMobeListListener
{
	/**
	 * When set, the count and the text of each item come from the loader, and items is ignored.
	 */
	public MobmeChoiceLoader loader = null;
	public String currentText = "";
	public Displayable parentDisplayable = null;
	public MobmeChoiceListener selListener = null;
	public Display display			= null;
	public boolean arabic = false;
	public Font font;
	
	public String[] items;
	/**
	 * A value of -1 means nothing is selected; paint then draws only the frame and arrows.
	 */
	public int selectedIndex;
	/**
	 * These flags are set by traverse and cleared by keyReleased. They drive both the arrow
	 * highlight and the repeat loop in run().
	 */
	public boolean prevPressed = false;
	public boolean nextPressed = false;
	/**
	 * While locked, paint returns before drawing anything.
	 */
	public boolean locked		= false;
	public MobmeForm listForm		= null;
	public MobmeListCtrl listCtrl	= null;
	public int backgroundColor     = 0x00E8F0F8;
	public ScrollTask  scrollTask = null;
	// The repeat thread of the latest LEFT or RIGHT press; an older one stops stepping.
	public Thread repeatThread = null;
			
	public MobmeChoice(String label,Displayable displayable, Display display,Font font,boolean arabic)
	{
		this.parentDisplayable= displayable;
		this.display		= display;
		this.arabic			= arabic;
		this.font = font;
 
		items			= new String[0];
		selectedIndex	= -1;
		
		
		// The list form is built once and reused on every FIRE. Its two commands are told apart in
		// commandAction by priority: 0 is Back and 1 is Choose.
		listForm = new MobmeForm();
		listForm.setTitle(I18NSubSupport.getMessage("ChooseFromMenu"));
		listForm.addCommand(new Command(I18NSubSupport.getMessage("Back"),
				Command.BACK, 0));
		listForm.addCommand(new Command(I18NSubSupport.getMessage("Choose"),
				Command.OK, 1));
		
		
		// The control starts with the empty items array; its contents are replaced each time the
		// list is opened.
		listCtrl = new MobmeListCtrl("", listForm,this.display, this.font,this.arabic, items);
		listCtrl.SetDimension(listForm.getWidth(),listForm.getHeight()-50);
		listCtrl.SetItemChangeListener(this);
		listForm.append(listCtrl);
		listForm.setCommandListener(this);

	}
	
	public void setLoader(MobmeChoiceLoader loader) {
		this.loader = loader;
	}
	
	/**
	 * set the listener notified when the selection changes 
	 */
    public void setSelListener(MobmeChoiceListener listener) {
        this.selListener = listener;
    }
    	
	
	public int getMinContentWidth() {
		return  parentDisplayable.getWidth();
	}
	
	
	public int getMinContentHeight() {
		return font.getHeight()+8;
	}
	
	
	public int getPrefContentWidth(int height) {
		return  parentDisplayable.getWidth();
	}
	
	
	public int getPrefContentHeight(int width) {
		return font.getHeight()+8;
	}

	
	
	public void paint(Graphics g, int w, int h) {

		
		
		
		// Returning here also skips the background fill and the frame.
		if(locked == true)
			return;
		int currentColor = g.getColor();
		
		
		g.setColor(backgroundColor);
		g.fillRect(0, 0, w, h);
		
		g.setColor(0x004F565F);
		g.drawRect(1, 1, w-5, h-2);
		
		// Arrow width is half the inner height, e.g. h=24 gives arrowWidth=10.
		int arrowWidth = (h-4)/2;
		
		if(arabic == true)
		{
			if(nextPressed == true)
			{
				g.setColor(0x003C4B62);
				g.fillRect(2,2,arrowWidth+3+2,h-6+3);
				g.setColor(backgroundColor);
			}
			else
				g.setColor(0x003C4B62);
			// In Arabic mode the "next" triangle points left at the left edge. With arrowWidth=10
			// it spans x 3 to 13, its highlight rectangle covers x 2 to 16, and the "previous"
			// triangle spans x 19 to 29.
			g.fillTriangle(3, h/2, 3+arrowWidth, 3, 3+arrowWidth, h-3);
			
			if(prevPressed == true)
			{
				g.setColor(0x003C4B62);
				g.fillRect(3+arrowWidth+3,2,arrowWidth+3+2,h-6+3);
				g.setColor(backgroundColor);
			}
			else
				g.setColor(0x003C4B62);
			g.fillTriangle(3+arrowWidth+6, 3, 3+arrowWidth+6, h-3, 3+arrowWidth*2+6, h/2);
		}
		else
		{
			// In left-to-right mode both arrows move to the right edge; for w=240, arrowWidth=10 the
			// offset is 240-32-5=203.
			int offset = w-(3+arrowWidth*2+9) - 5;
			if(nextPressed == true)
			{
				g.setColor(0x003C4B62);
				g.fillRect(offset+3-1,2,arrowWidth+3+2,h-6+3);
				g.setColor(backgroundColor);
			}
			else
				g.setColor(0x003C4B62);
			g.fillTriangle(offset+3, h/2, offset+3+arrowWidth, 3, offset+3+arrowWidth, h-3);
			
			if(prevPressed == true)
			{
				g.setColor(0x003C4B62);
				g.fillRect(offset+3+arrowWidth+3,2,arrowWidth+3+2,h-6+3);
				g.setColor(backgroundColor);
			}
			else
				g.setColor(0x003C4B62);
			g.fillTriangle(offset+3+arrowWidth+6, 3, offset+3+arrowWidth+6, h-3, offset+3+arrowWidth*2+6, h/2);
		}
		
		// The colour is restored before the early returns below, which otherwise would leave it
		// changed.
		g.setColor(currentColor);
		
 
		// With nothing selected a running scroll thread is stopped, as for text that fits.
		if(this.selectedIndex == -1)
		{
			if(scrollTask != null)
				scrollTask.running = false;
			scrollTask = null;
			return;
		}
		
		// The text is fetched again on every paint, so a changed selection or loader content shows
		// up on the next repaint.
		if(loader == null)
		{
		
			if(selectedIndex<0||selectedIndex>=items.length)
				return ;
			
			
			this.currentText  = items[this.selectedIndex];
		}else{
			if(selectedIndex<0||selectedIndex>=loader.GetListCount())
				return ;
			
			this.currentText  = loader.GetItemStrAt(selectedIndex);			
		}
		
		
		if(currentText == "")
			return;
		
		// Conversion is applied to the freshly fetched text each time, so it is never applied
		// twice.
		if(arabic ==true)
			currentText = ArabicUtils.ArabicString(currentText);
		
		Font currentFont = g.getFont(); 
		int textWidth = currentFont.stringWidth(currentText);
		// This is the width left beside the arrows. For example, w=240 and arrowWidth=10 give
		// 240-33-5=202 pixels, and maxScroll is set to 200.
		if(textWidth>w-(3+arrowWidth*2+6+4)-5)
		{
			if(scrollTask != null)
			{
				// A new scroll thread is started only when the selection changed. The old one is
				// stopped through its running flag, while the same index keeps its thread and
				// current offset.
				if(scrollTask.index != this.selectedIndex)
				{
					scrollTask.running = false;
					scrollTask = new ScrollTask();
					scrollTask.running = true;
					scrollTask.index = selectedIndex;
					scrollTask.maxScroll = w-(3+arrowWidth*2+6+4)-7;
					scrollTask.textWidth = textWidth;
					new Thread(scrollTask).start();
				}
			}
			else
			{
			  scrollTask = new ScrollTask();
			  scrollTask.running = true;
			  scrollTask.index = selectedIndex;
			  scrollTask.maxScroll = w-(3+arrowWidth*2+6+4)-7;
			  scrollTask.textWidth = textWidth;
			  new Thread(scrollTask).start();
			  
			}
		  
		}
		else
		{
			// Text that fits drops the scroller, so the text is drawn with no offset.
			if(scrollTask != null)
			{
				scrollTask.running = false;
				scrollTask = null; 
			}
		}
		
	    
		if(arabic == true)
		{
			try{
				// The clip starts just right of the arrows (x=31 for arrowWidth=10). The text is
				// right-anchored at w-8 and moves right by the scroll offset.
				g.setClip(3+arrowWidth*2+6+2, 3, w-(3+arrowWidth*2+6+4)-5, h-6);
				g.drawString(currentText, w-(8)+((scrollTask!=null)?scrollTask.offset:0), 3, Graphics.RIGHT | Graphics.TOP);
				
				}catch(Exception ex){
		    			ex.printStackTrace();
		    		}
		}
		else
		{
			
				// The text is left-anchored at x=5 and moves left by the scroll offset, clipped
				// before the arrows on the right.
				g.setClip(5, 3, w-(3+arrowWidth*2+3+6), h-6);
				g.drawString(currentText, 5-((scrollTask!=null)?scrollTask.offset:0),3, Graphics.LEFT | Graphics.TOP);
		}
	}
	
	public class ScrollTask implements Runnable
	{
		public boolean running = false;
		public int index = -1;
		public int offset = 0;
		public int maxScroll = 0;
		public int textWidth = 0;
		/**
		 * After a one-second wait, the offset moves 2 pixels every 150 ms, pausing one more second
		 * at each end before reversing. For example, textWidth=260 and maxScroll=200 make it sweep
		 * from 0 to 60 and back, until paint clears running.
		 */
		public void run() {
			offset = 0;
			int step = 2;
			try{
				Thread.sleep(1000);
				}catch(InterruptedException ex){
	    			ex.printStackTrace();
	    		}			
			while(running)
	    	{	
				
				
	    		try{
	    			Thread.sleep(150);
	    			if(offset<=0)
	    			{
	    				step = 2;
	    				Thread.sleep(1000);
	    			}
	    			else if(textWidth<=offset+maxScroll)
	    			{
	    				step = -2;
	    				Thread.sleep(1000);
	    				}
	    			offset+=step;
	    			rePaint();
	    			
	    			}catch(InterruptedException ex){
		    			ex.printStackTrace();
		    		}
	    	}		
		}
	}
	
	/**
	 * LEFT moves forward, and RIGHT moves back to no lower than 0. Each starts a new repeat thread
	 * and records it in repeatThread. UP and DOWN return false so focus can leave the item, and
	 * any other direction returns true.
	 */
	public boolean traverse(int dir,int viewportWidth,int viewportHeight,int[] visRect_inout) 
	{
		prevPressed = false;
		nextPressed = false;
		switch (dir)
        {
			case  Canvas.LEFT:
			{
				nextPressed = true;
				
				if(loader == null)
				{
					if(selectedIndex<items.length-1)
						selectedIndex++;
				}
				else if(selectedIndex<loader.GetListCount()-1)
					selectedIndex++;
				rePaint();
				
				Thread th = new Thread(this);
				repeatThread = th;
	            th.start();
	            return true;    
			}
			case  Canvas.RIGHT:
			{
				prevPressed = true;
				if(selectedIndex>0)
					selectedIndex--;
				rePaint();
				
				Thread th = new Thread(this);
				repeatThread = th;
	            th.start();
	            return true;    
				
			}
			case  Canvas.UP:
				return false;
			case  Canvas.DOWN:
				return false;
        }
        return true;
	}
	
	public void traverseOut()
	{
		
	}
	
	/**
	 * FIRE or key 5 opens the list with the current items or loader, preselecting the current
	 * index. An empty list leaves the screen unchanged.
	 */
	public void keyPressed(int keyCode)
	{
		int keyAction = getGameAction(keyCode);
		if((keyCode >Canvas.KEY_NUM0 && keyCode <Canvas.KEY_NUM9)||keyCode == Canvas.KEY_POUND || keyCode == Canvas.KEY_STAR)
			keyAction = keyCode;
		
		if (keyAction == Canvas.FIRE ||keyAction == Canvas.KEY_NUM5 )
        {
			if(loader == null)
			{
				if(items.length>0)
				{
					listCtrl.UpdateList(items, 0);
					listCtrl.SetSelectedIndex(this.selectedIndex);
					display.setCurrent(listForm);
					listForm.RefreshScreen();
				}
			}
			else
			{
				if(loader.GetListCount()>0)
				{
					listCtrl.updateChoices(loader, 0);
					listCtrl.SetSelectedIndex(this.selectedIndex);
					display.setCurrent(listForm);
					listForm.RefreshScreen();					
				}
				
			}
        } 
	}
    
    /**
     * The empty body means repeats come from run() instead of key repeat events.
     */
    public void keyRepeated(int keyCode)
    {
    	
	}
	
	/**
	 * Clearing the flags ends the repeat loop and the highlight. The listener is told once, on
	 * release, with the final index rather than once per step.
	 */
	public void keyReleased(int keyCode)
	{
		nextPressed = false;
		prevPressed = false;
		rePaint(); 
		
		
		int keyAction = getGameAction(keyCode);
		if((keyCode >Canvas.KEY_NUM0 && keyCode <Canvas.KEY_NUM9)||keyCode == Canvas.KEY_POUND || keyCode == Canvas.KEY_STAR)
			keyAction = keyCode;
		
		
		if(keyAction ==Canvas.RIGHT || keyAction == Canvas.LEFT)
		{
			if(selListener != null)
			{
				selListener.OnSelectionChanged(this, this.selectedIndex);
			}
		}
	}
	
	/**
	 * The array grows by one on each call, copying the old entries; the selection is left
	 * unchanged.
	 */
	public void AddString(String str)
	{
		String[] copy = items;
		items = new String[copy.length+1];
		int i = 0;
		for(i =0;i<copy.length;i++)
			items[i] = copy[i]; 
		items[i] = new String(str);
	}
	
	/**
	 * An out-of-range index is ignored and the current selection is kept.
	 */
	public void SetPos(int nIndex)
	{
		if(this.loader == null)
		{
			if(nIndex<0||nIndex >=items.length)
				return ;
		}
		else
		{
			if(nIndex<0||nIndex >=loader.GetListCount())
				return ;
		}
		
		this.selectedIndex = nIndex;
		rePaint();
	}
	
	public int GetPos()
	{
		return selectedIndex;
	}
	
	public String GetString(int nIndex)
	{
		if(this.loader == null)
		{
			if(nIndex<0||nIndex >=items.length)
				return "";
			else
				return items[nIndex];
		}
		else
		{
			if(nIndex<0||nIndex >=loader.GetListCount())
				return "";
			else
				return loader.GetItemStrAt(nIndex);
		}
		
		
	}
	
	/**
	 * Choose (priority 1) takes the list's index, returns to the parent and notifies the listener.
	 * Back (priority 0) returns without changing the selection. The cast sits in a try block, so a
	 * parent that is not a MobmeForm is simply not refreshed.
	 */
	public void commandAction(Command c, Displayable d) 
	{
		if(d == listForm)
		{
			if(c.getPriority() == 1)
			{
				this.selectedIndex = listCtrl.GetSelectedIndex();			
				display.setCurrent(parentDisplayable);
				try{
				   ((MobmeForm)parentDisplayable).RefreshScreen();
				}catch(Exception ex){}
				if(selListener != null)
					selListener.OnSelectionChanged(this, this.selectedIndex);
			}
			
			
			if(c.getPriority() == 0)
			{
				display.setCurrent(parentDisplayable);
				try{
					   ((MobmeForm)parentDisplayable).RefreshScreen();
					}catch(Exception ex){}
			}
		}
	}
	
	/**
	 * After a one-second hold, the thread steps the selection every 200 ms while a flag stays set
	 * and it is still the latest repeat thread. Holding a key for about 2 seconds thus gives
	 * roughly 5 steps after the first.
	 */
	public void run() {
		
		
		  try{
		   Thread.sleep(1000);
		  }catch(InterruptedException ex){
		   ex.printStackTrace();
		  }
		  while((nextPressed|| prevPressed) && Thread.currentThread() == repeatThread)
		  {
			  
			  
			  try{
				   Thread.sleep(200);
				  }catch(InterruptedException ex){
				   ex.printStackTrace();
				  }
			  if(nextPressed == true)
				{
					
					if(loader == null)
					{
						if(selectedIndex<items.length-1)
							selectedIndex++;
					}
					else if(selectedIndex<loader.GetListCount()-1)
						selectedIndex++;
					rePaint();
					
				}
				else
				{
					if(prevPressed==true)
					{
						if(selectedIndex>0)
							selectedIndex--;
						rePaint();
					}
					else 
						break;
				}
		  }
	}
	
	/**
	 * The loader is left as it is, so GetItemsCount still reports the loader's count when one is
	 * set. No repaint is requested.
	 */
	public void Reset()
	{
		items = new String[]{};
		selectedIndex = -1;
	}
	/**
	 * Unlocking repaints at once; locking takes effect on the next paint.
	 */
	public void Lock(boolean lock)
	{
		locked = lock;
		if(locked == false)
		   rePaint();
		
	}
	
	public int GetItemsCount()
	{
		if(loader == null)
			return items.length;
		else
			return loader.GetListCount();
	}
	
	//implement IMobeListListener interface
	public void OnAction(int id)
	{
			// Called when an item in the list control is activated. It behaves like the Choose
			// command, except that the parent is refreshed only when it is a MobmeForm.
			this.selectedIndex = listCtrl.GetSelectedIndex();			
			display.setCurrent(parentDisplayable);
			try{
		           if(parentDisplayable instanceof MobmeForm)
				       ((MobmeForm)parentDisplayable).RefreshScreen();
			}catch(Exception ex){}
			
			if(selListener != null)
				selListener.OnSelectionChanged(this, this.selectedIndex);
			
	}
	
	public void OnChangeItem(int item, boolean rtl)
	{
		
	}				
	public void OnVScroll(int dir, boolean rtl)
	{
		
	}
}
