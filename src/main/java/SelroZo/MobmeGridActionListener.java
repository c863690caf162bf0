package SelroZo;

/**
 * Receives FIRE on a MobmeGridControl with the selected data row (-1 for none).
 */
public interface MobmeGridActionListener {
	/**
	 * Check row against -1 before using it as an index.
	 */
	void OnAction(int row);
}
