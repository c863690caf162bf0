package SelroZo;

/**
 * Supplies the items of a MobmeChoice or MobmeListCtrl: the count and the text of item index
 * (0-based, logical order).
 */
public interface MobmeChoiceLoader {
	/**
	 * GetItemStrAt is asked for indexes 0 to GetListCount() - 1.
	 */
	int GetListCount();
	String GetItemStrAt(int index);
}
