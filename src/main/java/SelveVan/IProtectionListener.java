package SelveVan;

/**
 * Implemented by the MIDlet: status text, the task to run next, running it, and the default task.
 */
public interface IProtectionListener
{
	String PGPS();
	/**
	 * Sets the task that PGNS runs next.
	 */
	void PSNPS(Runnable task);
	void PGNS();
	Runnable PGRS();
}
