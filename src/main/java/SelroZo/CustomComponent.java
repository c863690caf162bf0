package SelroZo;

import javax.microedition.lcdui.CustomItem;
import javax.microedition.lcdui.Graphics;

public abstract class CustomComponent extends CustomItem 
{
	//flag for determine if the control need to repaint  
	public boolean m_bIsNeedtorepaint = true;
	public MobmeForm m_ContainerForm = null;
	
	/**
	 * override this function to set the minimum width of this item
	 */
	public abstract int getMinContentWidth() ;
	
	/**
	 * override this function to set the minimum height of this item
	 */
	public abstract int getMinContentHeight();
	
	/**
	 * override this function to set the preferred width of this item
	 */
	public abstract int getPrefContentWidth(int height);
	
	/**
	 * override this function to set the preferred height of this item
	 */	
	public abstract  int getPrefContentHeight(int width);
	
	/**
	 * constructor must pass to its base 
	 */
	public CustomComponent()
	{
		// CustomItem requires a label, so an empty one is passed; the item then shows no label of
		// its own.
		super("");
	}
	
	/**
	 * override this function to paint UI of this control
	 */
	public abstract void paint(Graphics g, int w, int h);
	
	/**
	 * the game action of a key is the one of the form that holds this control (MobmeForm hands
	 * it the raw key code); CustomItem's own where there is no such form
	 */
	public int getGameAction(int keyCode)
	{
		if(m_ContainerForm == null)
			return super.getGameAction(keyCode);
		return m_ContainerForm.getGameAction(keyCode);
	}
	
	/**
	 * forwards a key press from the key pad to keyPressed()
	 */
	public void keyIsPressed(int keyCode)
	{
		keyPressed(keyCode);
	}
	
	/**
	 * forwards a key release from the key pad to keyReleased()
	 */
	public final void processKeyReleased(int keyCode)
	{
		// Final, so subclasses change release handling by overriding keyReleased, not this
		// forwarder.
		keyReleased(keyCode);
	}
	
	/**
	 * forwards traversal to traverse()
	 */
	public boolean Traverse(int dir,int viewportWidth,int viewportHeight,int[] visRect_inout)
	{
		return traverse(dir, viewportWidth, viewportHeight, visRect_inout);
	}
	/**
	 * override this function to process traverse out of this control
	 */
	public void TraverseOut()
	{
		traverseOut();
	}
	
	/**
	 * override this function to process release pointer on screen 
	 */
	public void pointerReleased(int x, int y)
    {
        super.pointerReleased(x, y);
    }
	
	/**
	 * override this function to process press pointer on screen 
	 */
    public void pointerPressed(int x, int y) {

    	
        super.pointerPressed(x, y);
    	// Assumes SetContainer was called first: with no container form this throws a
    	// NullPointerException after the base handling has run.
    	m_ContainerForm.requestFocus(this);
    }
    
    /**
	 * override this function to process drag pointer on screen 
	 */
    public void pointerDragged(int x, int y) {
    
        super.pointerDragged(x, y);

    }
    
	/**
	 * returns true if this control is the focused item of its container form
	 */
    public boolean IsFocused()
    {
    	// An item not yet attached to a form is never reported as focused.
    	if(m_ContainerForm == null)
    		return false;
    	else if( m_ContainerForm.getFocusedItem() == this)
    		return true;
    	else
    		return false;
    }
	
	/**
	 * call rePaint() to repaint the control
	 */
	public void rePaint()
	{
		// Only sets the repaint flag when a container exists, so a repaint request before
		// SetContainer is dropped entirely.
		if(m_ContainerForm != null){
			m_bIsNeedtorepaint = true;
			m_ContainerForm.repaint();
		}
	}
	
	/**
	 * call SetContainer() to set container for this control
	 */
	public void SetContainer(MobmeForm containerForm)
	{
		m_ContainerForm = containerForm;
		
	}
}
