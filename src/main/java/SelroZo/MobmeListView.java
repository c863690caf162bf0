/*
 * Wraps the platform's implicit-choice List, built with only a title.
 */
package SelroZo;

import javax.microedition.lcdui.List;

public class MobmeListView extends List {

	public MobmeListView(String title) {
		super(title, List.IMPLICIT);
	}
}
