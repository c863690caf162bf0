/*
 * Runnable that does nothing without a listener; otherwise it calls the listener's PSNPS with
 * null, then shows the protection's error alert.
 */
package SelveVan;

import javax.microedition.midlet.MIDlet;

public final class CIMEIProtection$1 implements Runnable
{
	private final CIMEIProtection protection;

	public CIMEIProtection$1(CIMEIProtection protection) {
		super();
		this.protection = protection;
	}
	
	public final void run()
	{
		if (this.protection.m_protListener == null)
		{
			return;
		}
		this.protection.m_protListener.PSNPS(null);
		// The cast needs the listener to also be a MIDlet.
		this.protection.ShowErrorAlert((MIDlet) this.protection.m_protListener);
	}
}
