package SelroZo;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * A base canvas class for apps, games or anything that needs to draw to the
 * screen directly rather than using high level widgets.
 */
public class MobmeForm extends Canvas implements CommandListener {

	private String rawTitle = "";

	private volatile boolean clockEnabled = false;
	public IClockCalculator m_ClockCalc = null;

	/**
	 * Enable the Title Clock for the current form.
	 * 
	 * @param enable
	 *            Boolean flag enabling or disabling the clock
	 * @param ClockCalculator
	 *            An object providing access to the Clock calculating object
	 */
	public void EnableTitleClock(boolean enable,IClockCalculator ClockCalculator){

		// Set internals to suppliedd values
		clockEnabled = enable;
		m_ClockCalc = ClockCalculator;

		// Do work if enabled
		if(clockEnabled == true){

			// Create a secondary thread to control the clock
			Thread clockThread = new Thread(new Runnable(){
				public MobmeForm form;

				/**
				 * Bind the thread to this form
				 */
				{
					form = MobmeForm.this;
				}

				/**
				 * Update the title once a second while the clock is enabled
				 */
				public void run(){
					// If no clock set, dont run
					if(form.m_ClockCalc == null)
						return;

					// The loop ends once clockEnabled is false. Each call with enable true starts
					// another thread.
					while(isClockEnabled(form)){

						try{
							// The sleep comes first, so the title first changes about one second
							// after the thread starts.
							Thread.sleep(1000);
						}catch(InterruptedException e){
							e.printStackTrace();
						}

						//New Clock Time.
						form.setTitle(getRawTitle(form)+"-"+form.m_ClockCalc.getCurrentTime());

					}

				}

			});

			// Start the clock Thread
			clockThread.start();
		}

	}
	
	public MobmeForm(){
		// Perform setup so that initial rendering is correct.
		this.getHeight();
		this.getWidth();
		// This makes the next paint build the visibility array and set up focus.
		needsInit = true;
	}
	
	/**
	 * If you are not using the title of the form, you can set the various
	 * offset properties to 0 so you dont lose vertical space by using this
	 * dynamic layout.
	 */
	public void setSetting(){
		offsetX = 0;
		offsetY = 0;
		rightMargin = 0;
	}
	
	public void paint(Graphics g){
		
		int colour;
		// visibleFlags is sized from the component count at the first paint. Components should
		// therefore be appended before the form is first shown.
		if(needsInit){
			/* Create the visibility array */
			this.visibleFlags = new boolean[components.size()];
			this.needsInit = false;
			/* Ensure focus on first item */
			this.focusNext(null);
			/*
			 * Setup the visibility array by setting all values to false, with
			 * call to scrollToItem(...) below this will be picked up
			 */
			this.updateVisibility();
		}
		
		try{
			this.ensureRepaintPending();
			Font oldFont = g.getFont();
			int h = this.getHeight();
			int w = this.getRealWidth();
			if(backgroundPainted == false){
				computeLastVisible();
				backgroundPainted = true;
				colour = g.getColor();
				g.setColor(255, 255, 255); // background colour
				g.fillRect(0, 0, w, h);
				g.setColor(colour);
			}
			g.translate(-scrollX, -scrollY);
			int x = offsetX;
			int y = offsetY;
			int i = 0;
			CustomComponent item;
			/** Fix focused component id */
			this.fixFocus();
			for(Enumeration e = components.elements(); e.hasMoreElements(); i++){

				g.translate(x, y);
				int contentWidth;
				int contentHeight;
				item = (CustomComponent) e.nextElement();
				contentWidth = item.getMinContentWidth();
				contentHeight = item.getMinContentHeight();
				// The clip starts one pixel left of and above the item so the focus rectangle
				// drawn at (-1,-1) is kept. It is widened so the rectangle's right and bottom
				// edges fit as well.
				g.setClip(-1, -1, contentWidth + 4, contentHeight + 3);
				if(i == this.focusIndex){
					if(this.focusRectEnabled){
						g.drawRect(-1, -1, contentWidth + 1, contentHeight + 2);
					}
				}else{
					// Disabled Focus area.
					g.setColor(255, 255, 255);
					g.drawRect(-1, -1, contentWidth + 1, contentHeight + 2);
					g.setColor(000);

				}
				/* Paint the item */
				if(item.m_bIsNeedtorepaint == true){
					item.paint(g, contentWidth, contentHeight);
				}
				// Translation is cumulative, so move by this item's height only
				y = contentHeight + m_iPad;
				x = 0;
			}
			if(needsFocusScroll){
				needsFocusScroll = false;
				MobmeForm.fillBounds((CustomComponent) this.components
						.elementAt(this.focusIndex), new int[4]);
			}
			// restore the states
			g.translate(-g.getTranslateX(), -g.getTranslateY());
			g.setFont(oldFont);
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}

	public final void ensureRepaintPending(){
		int count = 0;
		for(Enumeration e = components.elements(); e.hasMoreElements(); ){
			if(((CustomComponent) e.nextElement()).m_bIsNeedtorepaint){
				count++;
			}
		}
		// When no component is waiting for a repaint, the whole form is redrawn. The background is
		// cleared again and every item is flagged, so a paint never draws nothing.
		if(count == 0){
			/* Repaint! */
			this.backgroundPainted = false;
			this.needsFocusScroll = false;
			for(Enumeration e = components.elements(); e.hasMoreElements(); ){
				CustomComponent item = (CustomComponent) e.nextElement();
				item.m_bIsNeedtorepaint = true;
			}
		}

	}

	
	public void commandAction(Command command, Displayable displayable){
		// Do nothing
	}
	
	/**
	 * Add a command to the form, providing it with a label and type.
	 * 
	 * @param label
	 *            Title of the command
	 * @param type
	 *            Signifies the role of the function
	 */
	public void addCommand(String label, int type){
		commands.addElement(new Command(label, type, 1));
		// commandCount equals the index of the command just added, as long as commands are only
		// added through this method.
		addCommand((Command) commands.elementAt(commandCount));
		commandCount++;
	}
	
	/* working data */
	public boolean backgroundPainted = false;
	public int focusIndex = 0;
	public int disabledCount = 0;
	/** a flag for the {@link #paint(Graphics)} method */
	public boolean needsFocusScroll = true;
	/** scroll offsets of the form content */
	public int scrollY = 0;
	public int scrollX = 0;
	/** a pixel width for the right margin */
	public int rightMargin = 6;
	/* Form rendering info */
	public int offsetX = 3;
	public int offsetY = 2;
	/*
	 * internal flag used to indicate if we had scrolled for last item being
	 * fully visible.
	 * */
	public boolean scrolled = false;
	/*
	 * Index that keyboard navigation moves towards when no further focusable
	 * item is found.
	 */
	public int pendingFocus = 0;
	/*
	 * Index of the last visible item, computed when the background is painted.
	 * The value is used in movePendingDown().
	 */
	public int lastVisible = 0;
	/*
	 * Page scroll input from the user may set the pendingFocus beyond the
	 * last visible.
	 */
	public boolean pageScrollPending = false;
	/* Pointer handling data */
	public int touchTolerance = 0;
	/** a flag for the init code in the {@link #paint(Graphics)} method */
	public boolean needsInit = false;
	/**
	 * Whether the focus rectangle is drawn.
	 */
	public boolean focusRectEnabled = true;

	/**
	 * Number of commands added.
	 */
	public int commandCount = 0;

	/**
	 * Holds all the components and widgets. <b>External users should access
	 * this member </b> only to enumerate elements and NOT to hold partial
	 * results.
	 */
	public Vector components = new Vector();
	/**
	 * Commands added through {@link #addCommand(String, int)}.
	 */
	private Vector commands = new Vector();
	/**
	 * Holds all the components and widgets that are disabled. This is a
	 * subset of the components Vector.
	 */
	private Vector disabledComponents = new Vector();
	/**
	 * Holds all the components and widgets that are visible. This is a
	 * subset of the components Vector.
	 */
	private Vector visibleComponents = new Vector();

	/**
	 * To maintain complete state details about each widget.
	 */
	private boolean[] visibleFlags;
	/** This is a Gap between two Components */
	public int m_iPad = 4;
	/**
	 * Total number of Components.
	 */
	public int componentCount = 0;

	/**
	 * Redraw the Contents in the <code> MobmeForm </code>.
	 * 
	 */
	public void RefreshScreen(){
		this.backgroundPainted = false;
		this.needsFocusScroll = true;
		for(Enumeration e = components.elements(); e.hasMoreElements(); ){
			CustomComponent item = (CustomComponent) e.nextElement();
			item.m_bIsNeedtorepaint = true;

		}
		this.repaint();
	}

	/**
	 * Handles navigation keys itself and passes other keys to the focused
	 * component.
	 */
	public void keyPressed(int keyCode){
		if(handleKey(keyCode)){
			this.scrollToItem(pendingFocus);
			this.repaint();
			return;
		}
		CustomComponent item = (CustomComponent) components.elementAt(focusIndex);
		item.keyIsPressed(keyCode);
	}

	/**
	 * Internal helper for the {@link MobmeForm#keyPressed(int)} method.
	 * @param keyCode 
	 */
	public final boolean handleKey(int keyCode){
		try{
			CustomComponent item = (CustomComponent) components.elementAt(focusIndex);
			getKeyName(keyCode);
			int[] bounds;
			int w, h;
			int m;
			int keyNum = -1;
			int dWidth;
			int dHeight;
			bounds = new int[4];
			bounds[0] = 0;
			bounds[1] = 0;
			bounds[2] = item.getMinContentWidth();
			bounds[3] = item.getMinContentHeight();
			int[] m_iKeysTraverse = null;
			// The traversal viewport is two pixels wider than the layout width.
			w = this.getWidth() + 2;
			dWidth = w;
			dHeight = h = this.getHeight();
			keyNum = getGameAction(keyCode);
			// Using keyCode to process key which doesn't have grame action.
			// Numeric keys, NUM# and *
			if((keyCode > Canvas.KEY_NUM0 && keyCode < Canvas.KEY_NUM9) || keyCode == Canvas.KEY_POUND	|| keyCode == Canvas.KEY_STAR){
				keyNum = keyCode;
			}
			if(keyNum == Canvas.DOWN){
				m_iKeysTraverse = new int[1];
				m_iKeysTraverse[0] = Canvas.DOWN;
			}
			if(keyNum == Canvas.UP){
				m_iKeysTraverse = new int[1];
				m_iKeysTraverse[0] = Canvas.UP;
			}
			if(keyNum == Canvas.LEFT){
				m_iKeysTraverse = new int[1];
				m_iKeysTraverse[0] = Canvas.LEFT;
			}
			if(keyNum == Canvas.RIGHT){
				m_iKeysTraverse = new int[1];
				m_iKeysTraverse[0] = Canvas.RIGHT;
			}
			if(m_iKeysTraverse == null){
				return false;
			}
			// Traverse returning true means the component used the key inside itself. Focus moves
			// between components only when it returns false. LEFT and RIGHT have no case below, so
			// they never move focus.
			if(!(item.Traverse(m_iKeysTraverse[0], dWidth, dHeight, bounds))){
				item.m_bIsNeedtorepaint = true;
				switch(m_iKeysTraverse[0]){
					case  Canvas.UP:
						for(m = focusIndex - 1; m >= 0; m--){
							CustomComponent widget = (CustomComponent) components.elementAt(m);
							if(!isDisabled(widget)){
								focusIndex = m;
								this.pendingFocus = focusIndex;
								break;
							}
						}
						// m < 0 means there is no enabled item above. Only pendingFocus moves
						// then, and focusIndex stays put.
						if(m < 0){
							this.movePendingUp();
						}else{
							item.TraverseOut();
							item = (CustomComponent) components.elementAt(focusIndex);
							MobmeForm.fillBounds(item, bounds);

							item.m_bIsNeedtorepaint = true;
						}
						break;
					case  Canvas.DOWN:
						for (m = focusIndex + 1; m < componentCount; m++){
							CustomComponent widget = (CustomComponent) components.elementAt(m);
							if(!isDisabled(widget)){
								focusIndex = m;
								this.pendingFocus = focusIndex;
								break;
							}
						}
						// m reaching componentCount means there is no enabled item below.
						// pendingFocus steps on toward the end instead, so scrolling can still
						// reveal the items further down.
						if(m >= componentCount){
							this.movePendingDown();
						}else{
							item.TraverseOut();
							item = (CustomComponent) components.elementAt(focusIndex);
							MobmeForm.fillBounds(item, bounds);

							item.m_bIsNeedtorepaint = true;

						}
						break;
				}
			}

			// Every navigation key reports true, even when focus did not change. keyPressed then
			// scrolls to pendingFocus and repaints.
			return true;
		}catch(Exception e){
			// Any exception here, such as an index outside components, makes the key count as not
			// handled.
			return false;
		}
	}

	/**
	 * Disable the component in as the focused component for a report.
	 * 
	 * @param component
	 *            an <code>Ainput Item</code> to be disabled.
	 */
	public void DisableFocus(CustomComponent component){
		this.disabledComponents.addElement(component);
		disabledCount++;
	}

	/**
	 * Moves the focus to the next focusable item.
	 * 
	 * @param widget
	 *            Currently focused item
	 * @return true if another focusable item was found.
	 */
	public final boolean focusNext(CustomComponent widget){
		if(widget == null){
			return false;
		}
		int i;
		for (i = focusIndex + 1; i < componentCount; i++){
			widget = (CustomComponent) components.elementAt(i);
			if(!isDisabled(widget)){
				focusIndex = i;
				this.pendingFocus = focusIndex;
				break;
			}
		}
		if(i >= componentCount){
			return false;
		}
		return true;
	}
	
	/**
	 * Moves the focus to the previous focusable item.
	 * 
	 * @param widget
	 *            Currently focused item
	 * @return true if another focusable item was found.
	 */
	public final boolean focusPrevious(CustomComponent widget){
		if(widget == null){ return false;}

		int i;
		for(i = focusIndex - 1; i >= 0; i--){
			widget = (CustomComponent) components.elementAt(i);
			if(!isDisabled(widget)){
				focusIndex = i;
				this.pendingFocus = focusIndex;
				break;
			}
		}
		if(i < 0){
			
			return false;
		}

		return true;
	}

	public final boolean isDisabled(CustomComponent component){
		// When every component is disabled, none counts as disabled, so focus still has somewhere
		// to land. The test compares counts only.
		if(this.disabledComponents.size() == components.size()){
			return false;
		}

		Enumeration e = disabledComponents.elements();

		while(e.hasMoreElements()){
			CustomComponent widget = (CustomComponent) e.nextElement();
			// Components are matched by identity, not by equals().
			if(component == widget){ return true;}
		}

		return false;
	}

	/**
	 * Computes the bounds of the item into a new local array; the given
	 * array is left unchanged.
	 */
	public static void fillBounds(CustomComponent item, int[] bounds){
		bounds = new int[4];
		bounds[0] = 0;
		bounds[1] = 0;
		bounds[2] = item.getMinContentWidth();
		bounds[3] = item.getMinContentHeight();

	}

	/**
	 * Scrolls the form so that the item at the given index is visible.
	 */
	public final void scrollToItem(int index){

		/* Ignore indices out of range */
		if(index >= componentCount || index < 0){ return;}
		/* Check if the item is already visible */
		if(visibleComponents.size() > 0){
			for(Enumeration e = visibleComponents.elements(); e
			.hasMoreElements(); ){
				CustomComponent item = (CustomComponent) e.nextElement();
				// A visible item returns early only when its flag is true, which means it is fully
				// on screen. Partly visible items still cause a scroll.
				if(item == components.elementAt(index) && visibleFlags[index] == true){ return;}
			}
		}

		/* How many pixels to scroll to fix bottom */
		int scroll = this.offsetY;
		// scroll ends at the bottom of the item plus one pad. For example, with offsetY 2 and two
		// items 20 high with pad 4, scroll is 2+24+24 = 50. On a screen 40 high, scrollY becomes
		// 10.
		for(int i = 0; i <= index; i++){
			/* What is its extended bottom */
			scroll += ((CustomComponent) components.elementAt(i))
			.getMinContentHeight()
			+ m_iPad;
		}

		if(scroll > this.getHeight()){
			/* Down scrolling */
			this.scrolled = true;
			this.backgroundPainted = false;
			scroll -= this.getHeight();
			this.scrollY = scroll;
			/* everything until the current item needs repaint */
			for(int i = 0; i <= index; i++){
				CustomComponent item = (CustomComponent) components.elementAt(i);
				item.m_bIsNeedtorepaint = true;
			}
		}else{
			/* Up scrolling */
			this.scrollY = 0;
			if(this.scrolled == true){
				/* Repaint the items that fit on the first screen */
				this.scrolled = false;
				this.backgroundPainted = false;
				int y = this.offsetY;
				int i = 0;
				// Coming back to the top, only the items that fill the first screen are flagged
				// for repaint.
				while(y < this.getHeight()){
					CustomComponent item = (CustomComponent) components
					.elementAt(i);
					y += m_iPad + item.getMinContentHeight();
					item.m_bIsNeedtorepaint = true;
					i++;
				}
			}
		}
		this.updateVisibility();
	}
	
	public void keyReleased(int keyCode){
		
		CustomComponent item;
		item = (CustomComponent) components.elementAt(focusIndex);
		item.processKeyReleased(keyCode);
	}
	
	/**
	 * Width available for components, excluding the right margin.
	 */
	public int getWidth(){
		// Layout and touch checks use this narrower width. getRealWidth returns the full canvas
		// width, which is used for the background.
		return super.getWidth() - rightMargin;
	}

	/**
	 * Internal helper for MobmeForms.
	 */
	public final void fixFocus(){
		// Moves the focus away from a disabled component
		CustomComponent comp = (CustomComponent) components.elementAt(focusIndex);
		if(isDisabled(comp)){
			if(this.focusIndex < componentCount){
				// The next enabled item is tried first, then the previous one. If neither exists,
				// focus falls back to index 0.
				if(focusNext((CustomComponent) components.elementAt(focusIndex))
						|| focusPrevious((CustomComponent) components
								.elementAt(focusIndex))){
				}else{
					this.focusIndex = 0;
				}
			}
			this.SetFocusedItem((CustomComponent) components.elementAt(focusIndex));
		}
	}

	/**
	 * Manually set the focused item of the MobmeForm.
	 * 
	 * @param e
	 *            the component to set the focus to
	 * @return boolean
	 */
	public final boolean requestFocus(CustomComponent e){
		boolean allowed = false;
		if(isDisabled(e)){
			allowed = false;
		}else{
			this.SetFocusedItem(e);
			allowed = true;
		}
		return allowed;
	}

	/**
	 * Sets the given item as the currently focused item.
	 * 
	 * @param item
	 *            the component to be set as the focused item
	 */
	public void SetFocusedItem(CustomComponent item){
		int i = 0;
		Enumeration e = components.elements();
		// If the item is not in components, i ends equal to the component count.
		while (e.hasMoreElements() && item != e.nextElement()){
			i++;
		}
		focusIndex = i;
		this.pendingFocus = focusIndex;
		// Index 0 is not scrolled to, so scrollY keeps its current value in that case.
		if(this.focusIndex != 0){
			this.scrollToItem(focusIndex);
		}
	}

	/**
	 * Efficiently handle a page down navigation action.
	 */
	public final void movePendingDown(){
		if(this.pageScrollPending){
			this.pageScrollPending = false;
			// The first step down after a layout jumps to lastVisible and then moves one further,
			// so a whole screen is skipped.
			if(pendingFocus < lastVisible){
				pendingFocus = lastVisible;
			}
		}
		// The value is kept at or below the last index. With no components, this leaves -1.
		if(pendingFocus < componentCount - 1){
			pendingFocus++;
		}else{
			pendingFocus = componentCount - 1;
		}
	}

	/**
	 * Efficiently handle a page up navigation action.
	 */
	public final void movePendingUp(){
		if(pendingFocus > 0){
			pendingFocus--;
		}else{
			pendingFocus = 0;
		}
	}

	/**
	 * Compute the last visible component.
	 */
	public final void computeLastVisible(){
		/* A page scroll is necessary now until the lastVisible is changed */
		this.pageScrollPending = true;
		int height = 0;
		int index = 0;
		// Heights are summed until the screen is filled. For example, on a screen 100 high with
		// items 30 high and pad 4, the loop stops after four items (136).
		while(height < this.getHeight() && index < componentCount){
			CustomComponent item = (CustomComponent) components
			.elementAt(index);
			height += item.getMinContentHeight() + m_iPad;
			index++;
		}
		if(index < componentCount){
			// The item that crossed the bottom edge is only partly shown, so the one before it
			// counts as last visible.
			lastVisible = index - 1;
		}else{
			lastVisible = componentCount - 1;
		}
	}

	/**
	 * Get the actual component height.
	 * 
	 * @return an int holding the value of the <code>MobmeForm</code> height.
	 */
	public int getRealHeight(){
		return super.getHeight();
	}

	/**
	 * Get the actual component width.
	 * 
	 * @return an int holding the value of the <code>MobmeForm</code> width.
	 */
	public int getRealWidth(){
		return super.getWidth();
	}

	/**
	 * Forwards a pointer release to the component under the pointer.
	 * 
	 * @param x
	 * @param y
	 */
	public void pointerReleased(int x, int y){

		// touchTolerance enlarges the accepted area below the form height.
		if(y <= this.getHeight() + this.touchTolerance + 1){
			if(x >= 0 && x <= this.getWidth()){
				// Each item owns the band (prevBounds, nextBounds]. Touches in the pad gaps
				// between items go to no component. Coordinates are passed relative to the item's
				// top-left corner.
				int prevBounds = this.offsetY + touchTolerance + 1 - this.scrollY;
				int nextBounds = this.offsetY + touchTolerance + 1 - this.scrollY;
				for(Enumeration e = components.elements(); e.hasMoreElements();){
					CustomComponent item = (CustomComponent) e.nextElement();
					nextBounds += item.getMinContentHeight();
					if(y > prevBounds && y <= nextBounds){
						item.pointerReleased(x - offsetX, y - prevBounds);
						return;
					}
					prevBounds = nextBounds + this.m_iPad;
					nextBounds += this.m_iPad;
				}
			}
		}
	}

	/**
	 * Updates the actual visibility for widgets stored in the visibility array.
	 */
	public final void updateVisibility(){
		if(this.visibleComponents.size() > 0){
			this.visibleComponents.removeAllElements();
		}
		// Before the first paint there are no flags yet; that paint builds them and comes back here.
		if(components.size() == 0 || needsInit){ return;}
		CustomComponent item;
		int groupHeight = 0;
		int contentHeight = 0;
		int scroll = -this.scrollY; // bottom of the current item
		int gap = this.offsetY;
		int index = 0;
		for(Enumeration e = components.elements(); e.hasMoreElements(); ){
			item = (CustomComponent) e.nextElement();
			contentHeight = item.getMinContentHeight();
			int height = gap + contentHeight;
			scroll += height;
			groupHeight = scroll;
			// groupHeight is the item's bottom edge in screen coordinates. Items wholly above or
			// below the screen are skipped. Partly visible items are listed but flagged false.
			if((groupHeight < 0) || (groupHeight - contentHeight > this.getHeight())){
				// input items are not visible
			}else{
				// one or more lines is visible
				if((groupHeight - contentHeight < 0)){
					visibleFlags[index] = false;
				}else if((groupHeight > this.getHeight())){
					visibleFlags[index] = false;
				}else{
					visibleFlags[index] = true;
				}
				visibleComponents.addElement(components.elementAt(index));
			}
			gap = m_iPad;
			// Items after the first one that reaches the bottom edge are not examined, and their
			// flags keep their earlier values.
			if(groupHeight >= this.getHeight()){ return;}
			index++;
		}
	}

	/**
	 * Forwards a pointer drag to the component under the pointer.
	 * 
	 * @param x
	 * @param y
	 */
	public void pointerDragged(int x, int y){
		if(y <= this.getHeight() + this.touchTolerance + 1){
			if(x >= 0 && x <= this.getWidth()){
				int prevBounds = this.offsetY + touchTolerance + 1 - this.scrollY;
				int nextBounds = this.offsetY + touchTolerance + 1 - this.scrollY;
				for(Enumeration e = components.elements(); e.hasMoreElements(); ){
					CustomComponent item = (CustomComponent) e.nextElement();
					nextBounds += item.getMinContentHeight();
					if(y > prevBounds && y <= nextBounds){
						item.pointerDragged(x - offsetX, y - prevBounds);
						return;
					}
					prevBounds = nextBounds + this.m_iPad;
					nextBounds += this.m_iPad;
				}
			}
		}
	}

	/**
	 * Forwards a pointer press to the component under the pointer.
	 * 
	 * @param x
	 * @param y
	 */
	public void pointerPressed(int x, int y){
		if(y <= this.getHeight() + this.touchTolerance + 1){
			if(x >= 0 && x <= this.getWidth()){
				int prevBounds = this.offsetY + touchTolerance + 1 - this.scrollY;
				int nextBounds = this.offsetY + touchTolerance + 1 - this.scrollY;
				for(Enumeration e = components.elements(); e.hasMoreElements(); ){
					CustomComponent item = (CustomComponent) e.nextElement();
					nextBounds += item.getMinContentHeight();
					if(y > prevBounds && y <= nextBounds){
						item.pointerPressed(x - offsetX, y - prevBounds);
						// Only a press asks the item to repaint itself. Drags and releases are
						// just forwarded.
						item.rePaint();
						return;
					}
					prevBounds = nextBounds + this.m_iPad;
					nextBounds += this.m_iPad;
				}
			}
		}
	}

	/**
	 * Add a component to this MobmeForm.
	 * 
	 * @param component
	 *            - the {@link CustomComponent} widget to be added.
	 */
	public void append(CustomComponent component){
		components.addElement(component);
		component.SetContainer(this);
		componentCount++;
	}

	/**
	 * Get the current focused component.
	 * 
	 * @return current focused compont.
	 */
	public final CustomComponent getFocusedItem(){
		return (CustomComponent) components.elementAt(focusIndex);
	}

	/**
	 * Disables the focus rectangle.
	 */
	public void DisableFocusRect(){
		focusRectEnabled = false;
	}

	/**
	 * Enables the focus rectangle.
	 */
	public void EnableFocusRect(){
		focusRectEnabled = true;
	}

	public void setTitle(String Title){
		super.setTitle(Title);
	}
	
	/**
	 * Set the title of the form.
	 * 
	 * @param Title
	 */
	public void SetRawTitle(String Title){
		this.rawTitle = Title;
		// With no clock running, the title is only stored here and is not sent to setTitle.
		if(m_ClockCalc != null && clockEnabled == true){
			setTitle(this.rawTitle+"-"+m_ClockCalc.getCurrentTime());
			return;
		}
	}

	public static boolean isClockEnabled(MobmeForm f){
		return f.clockEnabled;
	}

	public static String getRawTitle(MobmeForm f){
		return f.rawTitle;
	}

}
