package SelveVan;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class CIMEIProtection
{
	public IProtectionListener m_protListener = null;

	/**
	 * Shows a modal error alert on the MIDlet's display, with the MIDlet as its command listener,
	 * so dismissing it goes to the MIDlet's commandAction.
	 */
	public void ShowErrorAlert(MIDlet midlet)
	{
		Alert alert = new Alert("Error", "Error", null, AlertType.ERROR);
		// FOREVER keeps the alert up until the user dismisses it.
		alert.setTimeout(Alert.FOREVER);
		// The cast throws ClassCastException unless the MIDlet implements CommandListener.
		alert.setCommandListener((CommandListener) midlet);
		Display.getDisplay(midlet).setCurrent(alert);
	}
}
