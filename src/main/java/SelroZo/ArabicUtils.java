package SelroZo;

import unnamed.ArabicShaper;

/**
 * Arabic text helpers for the controls: contextual shaping (through unnamed.ArabicShaper),
 * reversal to visual order, and the Windows-1256 encoding used by the search data.
 */
public class ArabicUtils {

	/** Shaper that joins Lam-Alef pairs into one ligature (for drawing whole strings). */
	private static final ArabicShaper shaper = new ArabicShaper();

	/** Shaper that gives one character out per character in (for text indexed by caret). */
	private static final ArabicShaper shaperKeepLength = new ArabicShaper();

	static {
		// Without this a Lam followed by an Alef shapes to one character, and caret positions and
		// indexes into the shaped text would stop matching the input.
		shaperKeepLength.mergeLamAlef = false;
	}

	/**
	 * Windows-1256 codes 0x80 to 0xFF; entry k is the Unicode character of code 0x80 + k.
	 * Codes below 0x80 are ASCII.
	 */
	private static final char cp1256High[] = {
		'\u20AC', '\u067E', '\u201A', '\u0192', '\u201E', '\u2026', '\u2020', '\u2021',
		'\u02C6', '\u2030', '\u0679', '\u2039', '\u0152', '\u0686', '\u0698', '\u0688',
		'\u06AF', '\u2018', '\u2019', '\u201C', '\u201D', '\u2022', '\u2013', '\u2014',
		'\u06A9', '\u2122', '\u0691', '\u203A', '\u0153', '\u200C', '\u200D', '\u06BA',
		'\u00A0', '\u060C', '\u00A2', '\u00A3', '\u00A4', '\u00A5', '\u00A6', '\u00A7',
		'\u00A8', '\u00A9', '\u06BE', '\u00AB', '\u00AC', '\u00AD', '\u00AE', '\u00AF',
		'\u00B0', '\u00B1', '\u00B2', '\u00B3', '\u00B4', '\u00B5', '\u00B6', '\u00B7',
		'\u00B8', '\u00B9', '\u061B', '\u00BB', '\u00BC', '\u00BD', '\u00BE', '\u061F',
		'\u06C1', '\u0621', '\u0622', '\u0623', '\u0624', '\u0625', '\u0626', '\u0627',
		'\u0628', '\u0629', '\u062A', '\u062B', '\u062C', '\u062D', '\u062E', '\u062F',
		'\u0630', '\u0631', '\u0632', '\u0633', '\u0634', '\u0635', '\u0636', '\u00D7',
		'\u0637', '\u0638', '\u0639', '\u063A', '\u0640', '\u0641', '\u0642', '\u0643',
		'\u00E0', '\u0644', '\u00E2', '\u0645', '\u0646', '\u0647', '\u0648', '\u00E7',
		'\u00E8', '\u00E9', '\u00EA', '\u00EB', '\u0649', '\u064A', '\u00EE', '\u00EF',
		'\u064B', '\u064C', '\u064D', '\u064E', '\u00F4', '\u064F', '\u0650', '\u00F7',
		'\u0651', '\u00F9', '\u0652', '\u00FB', '\u00FC', '\u200E', '\u200F', '\u06D2'
	};

	/**
	 * Shapes the text and puts it in visual order, for drawing right-anchored. Runs of digits and
	 * Latin letters, with the separators between them (1.0, CC-BY-4.0), keep their left-to-right
	 * order. Null gives "".
	 */
	public static String ArabicString(String s)
	{
		if (s == null)
			return "";
		// Reversing the whole string also reverses Latin and digit runs, and the loop below flips
		// those back: shaped "x 1.0" reverses to "0.1 x", then the run "0.1" turns back into
		// "1.0".
		char c[] = StringReversal(shaper.shape(s)).toCharArray();
		int i = 0;
		while (i < c.length)
		{
			int j = i;
			while (j < c.length)
			{
				// separators and spaces between two left-to-right characters belong to their run
				int k = j;
				// A separator joins a run only after at least one left-to-right character, so
				// leading and trailing separators stay outside it.
				while (j > i && k < c.length && ".,:/- ".indexOf(c[k]) >= 0)
					k++;
				if (k == c.length || !isLeftToRight(c[k]))
					break;
				j = k + 1;
			}
			// c[i] is not left-to-right and stays where it is.
			if (j == i)
			{
				i++;
				continue;
			}
			for (int a = i, b = j - 1; a < b; a++, b--)
			{
				char t = c[a];
				c[a] = c[b];
				c[b] = t;
			}
			i = j;
		}
		return new String(c);
	}

	/**
	 * Shapes the text in logical order, one character out per character in (Lam-Alef is not
	 * merged). Null gives "".
	 */
	public static String ArabicStringNoReversal(String s)
	{
		if (s == null)
			return "";
		return shaperKeepLength.shape(s);
	}

	/**
	 * s must not be null; StringBuffer cannot be built from null.
	 */
	public static String StringReversal(String s)
	{
		StringBuffer sb = new StringBuffer(s);
		return sb.reverse().toString();
	}

	/**
	 * The Windows-1256 code of c; '?' for a character the code page does not have (never 0,
	 * which ends a word in QSearch).
	 */
	public static byte unicode_to_cp1256(char c)
	{
		if (c < 0x80)
			return (byte) c;
		// A linear scan of 128 entries for each character.
		for (int k = 0; k < cp1256High.length; k++)
		{
			if (cp1256High[k] == c)
				return (byte) (0x80 + k);
		}
		return (byte) '?';
	}

	/**
	 * Encodes src into dst[0 .. src.length()-1]; nothing after that is written.
	 */
	public static void unicode_to_cp1256(String src, byte[] dst)
	{
		// dst must hold at least src.length() bytes; a shorter array throws
		// ArrayIndexOutOfBoundsException.
		for (int i = 0; i < src.length(); i++)
			dst[i] = unicode_to_cp1256(src.charAt(i));
	}

	/**
	 * ASCII digits, ASCII letters and Arabic-Indic digits U+0660 to U+0669 only; every other
	 * character counts as right-to-left.
	 */
	private static boolean isLeftToRight(char c)
	{
		return (c >= '0' && c <= '9') || (c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z')
				|| (c >= '\u0660' && c <= '\u0669');
	}
}
