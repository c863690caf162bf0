/*
 * Static slots shared across the app; each starts null until assigned.
 */
package JaldeNo;

import AlviRel.INQDBSDK;

public class Globals {
			public static int TopLines[] = null;
			public static int BottomLines[] = null;
			public static INQDBSDK g_QDBObj = null;
}
