package JaldeNo;

import SelroZo.MobmeAboutWithImage;
import SelroZo.MobmeForm;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

public class AboutForm extends MobmeForm implements CommandListener {
	public AboutForm(JQuranMidlet midlet) {
		this.midlet = midlet;
	}

	/**
	 * Handle command execution events.
	 * 
	 * @param command
	 *            Command
	 * @param displayable
	 *            Displayable
	 */
	public void commandAction(Command command, Displayable displayable) {
		if (displayable == this) {
			JQuranMidlet.m_MainWnd.repaintFull();
			midlet.setCurrent(JQuranMidlet.m_MainWnd);
			this.setCommandListener(midlet);
		}
	}

	/**
	 * Builds the contents of the About form.
	 */
	public final void showAboutInfo() {
		Display display = midlet.getDisplay();
		arabicLayout = (JQuranMidlet.m_MainWnd.dataManager.langId == CDataManager
				.LANGID_ARB());

		String lines[] = new String[5];
		String str = midlet.getAppProperty("MIDlet-Version");
		// The property must contain a dot, and the last one splits it, so "1.2.345" gives version
		// "1.2" and build "345".
		int dotPosn = str.lastIndexOf('.');

		String version = str.substring(0, dotPosn);
		String build = str.substring(dotPosn + 1);
		lines[0] = I18NSupport.getMessage("Quran.name");
		lines[1] = I18NSupport.getMessage("Quran.version") + version;
		lines[2] = I18NSupport.getMessage("Quran.build") + build;
		lines[3] = I18NSupport.getMessage("Quran.company");
		lines[4] = I18NSupport.getMessage("Quran.copyright");
		append(new MobmeAboutWithImage(I18NSupport.getMessage("Quran.about"),
				lines, "/Res/About.png", this, display, arabicLayout));
		addCommand(new Command(I18NSupport.getMessage("Done"), Command.SCREEN,
				0));
	}

	public final void restoreView() {
		midlet.setCurrent(this);
		this.setCommandListener(this);
	}

	public JQuranMidlet midlet = null;
	public boolean arabicLayout = true;
}
