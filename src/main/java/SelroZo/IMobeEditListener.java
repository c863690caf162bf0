package SelroZo;

/**
 * Events of a MobmeEdit: text changed, UP and DOWN pressed.
 */
public interface IMobeEditListener {
	void OnEditChange(String text);
	/**
	 * Previous answers UP and Next answers DOWN; neither gets the text.
	 */
	void OnPressPrevious();
	void OnPressNext();
}
