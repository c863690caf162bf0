package SelroZo;

/**
 * Supplies the time shown after the title of a MobmeForm.
 */
public interface IClockCalculator {
	/**
	 * Returns the text drawn after the title; the format is up to the implementation.
	 */
	String getCurrentTime();
}
