package SelroZo;

import javax.microedition.lcdui.Item;

/**
 * Receives the control whose selection changed and its new index.
 */
public interface MobmeChoiceListener {
	/**
	 * item is the control itself, so one listener can serve several controls.
	 */
	void OnSelectionChanged(Item item, int pos);
}
