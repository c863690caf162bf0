/*
 * Callback that receives a radio list's new selected row index.
 */
package SelroZo;

 public interface MobmeRadioList$MobmeRadioSelChangeListener {
	void OnSelChange(int selIndex);
}
