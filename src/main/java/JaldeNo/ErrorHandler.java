/*
 * Shows an error alert with Exit and, unless noRetry is set, Retry. Exit destroys the midlet held
 * in the static midlet field. Retry clears the canvas log and error string, reloads page PageIndex
 * in the main window and shows it again. The message constructor ends the app: it shows the alert
 * without Retry, waits five seconds and exits.
 */
package JaldeNo;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

public class ErrorHandler  implements CommandListener
{
	  public    Display  display;
	  public    Alert    alert;
	  /**
	   * Static, so every instance and exit() use the midlet set last; exit() needs it non-null.
	   */
	  public static JQuranMidlet midlet;
	  public static int PageIndex; 
	  public boolean           noRetry = false;
	public ErrorHandler()
	{

	}
	public ErrorHandler(MIDlet midlet, String message)
	{

		display = Display.getDisplay(midlet);
		ErrorHandler.midlet = (JQuranMidlet)midlet;
		noRetry   = true;
		DisplayAlert(message);
		try { Thread.sleep(5000); } catch(Exception e) {}
		exit();

	}

  public void DisplayAlert(String message) {

	    if (midlet != null)
	      display = Display.getDisplay(midlet);

	    alert = new Alert("Sorry", null, null, AlertType.INFO);
	    alert.setCommandListener(this);
	    alert.setTimeout(Alert.FOREVER);
	    alert.setType(AlertType.ERROR);
	    alert.setString(message);
	    alert.addCommand(new Command("Exit", Command.EXIT,1));
	    if (!noRetry)
	    alert.addCommand(new Command("Retry", Command.SCREEN,1));
	    display.setCurrent(alert);
	  }

	  public void commandAction(Command c, Displayable s) {
	    // Commands are told apart by type, not identity: EXIT is the Exit button and SCREEN is
	    // Retry.
	    if (c.getCommandType() == Command.EXIT) {
	      exit();
	    }
	    else if (c.getCommandType() == Command.SCREEN)
	    {
	    	/* Resind objects if error occurs again */
	    	JQuranCanvas.m_LogStrings.removeAllElements();
	    	JQuranCanvas.strErr = null;
	        JQuranMidlet.m_MainWnd.loadPage(PageIndex);
	        midlet.setCurrent(JQuranMidlet.m_MainWnd);
	    	
	    }
	        
	  }
	  public void exit() {
		    midlet.destroyApp(true);
		    midlet.notifyDestroyed();
		  }
}
