package SelroZo;

/**
 * Events of a MobmeListCtrl: FIRE on a row, focus moved to another row, scroll (dir is
 * Canvas.DOWN or Canvas.UP).
 */
public interface IMobeListListener {
	/**
	 * id is the row on which FIRE was pressed.
	 */
	void OnAction(int id);
	void OnChangeItem(int item, boolean rtl);
	void OnVScroll(int dir, boolean rtl);
}
