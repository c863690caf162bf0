package SelroZo;

import java.util.Hashtable;

public class I18NSubSupport {
	private static int selectedLang;
	private static boolean arabic = false;

	/** the message table */
	private static Hashtable messageTable = null;

	/**
	 * Retrieves the internationalized message
	 * 
	 * @param key
	 *            the message key
	 * @return the language specific message
	 */
	public static final String getMessage(String key) {
		return getMessage(key, null);
	}

	/**
	 * Retrieves the internationalized message, which may contain arguments.
	 * 
	 * @param key
	 *            the message key
	 * @param args
	 *            the arguments, maybe null
	 * @return the language specific message
	 */
	public static final String getMessage(final String key,
			final Object[] args) {
		// If not yet loaded then it is an error
		if (getMessageTable() == null) {
			// The table must be set through setMessageTable before any lookup; there is no lazy
			// loading.
			throw new IllegalStateException(
					"The I18NSubSupported not yet initialized");
		}

		// Parse the regional message to insert arguments
		String msg, result;
		StringBuffer buf = new StringBuffer();

		if ((msg = (String) getMessageTable().get(key)) == null) {
			// A missing key yields "???" instead of null, so callers can always display the
			// result.
			result = "???";
		} else {
			int nest = 0, st = 0, ed = 0, start = 0, end = msg.length();

			for (st = 0; st < end; st++) {
				// Only the outermost '{' starts a placeholder; nested braces stay inside the
				// argument text, e.g. "a{0}b" with args {"X"} gives "aXb".
				if ((msg.charAt(st) == '{') && (++nest == 1)) {
					ed = st;
					buf.append(msg.substring(start, ed));
					start = ed;
				}
				if ((msg.charAt(st) == '}')) {
					if (nest == 1) {
						buf.append(resolveArgument(msg.substring(ed + 1, st),
								args));
						ed = 0;
						start = st + 1;
					}
					// A stray '}' with no open brace drives nest below zero, so a later '{' no
					// longer reaches nest 1 and is copied through as plain text.
					nest--;
				}
			}
			// An unclosed '{' treats everything after it as the argument index, which usually
			// resolves to "???".
			if (nest > 0) {
				buf.append(resolveArgument(msg.substring(ed + 1), args));
			} else {
				buf.append(msg.substring(start));
			}
			result = buf.toString();
		}
		return result;
	}

	private static String resolveArgument(final String index,
			final Object[] args) {
		String val;
		try {
			int i = Integer.parseInt(index);
			// Non-numeric, out-of-range or null arguments all become "???" rather than throwing.
			if (args == null || i < 0 || i >= args.length || args[i] == null) {
				val = "???";
			} else {
				val = args[i].toString();
			}
		} catch (NumberFormatException ne) {
			val = "???";
		}
		return val;
	}

	public static int getSelectedLang() {
		return selectedLang;
	}

	public static void setSelectedLang(int selectedLang) {
		I18NSubSupport.selectedLang = selectedLang;
	}

	public static Hashtable getMessageTable() {
		return messageTable;
	}

	public static void setMessageTable(Hashtable messageTable) {
		I18NSubSupport.messageTable = messageTable;
	}

	public static boolean isIsArabic() {
		return arabic;
	}

	public static void setIsArabic(boolean arabic) {
		I18NSubSupport.arabic = arabic;
	}
}
