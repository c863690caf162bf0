/*
 * Parses the 12-byte word-count header: three ints read in order, each passed through htonl; a
 * null stream leaves all fields unchanged.
 */
package unnamed;

import SelleVia.CustomInputStream;
import SelleVia.GeneralUtils;

import java.io.IOException;

public class WordCountHeader
{
    public int magic;
    public int width;
    public int count;

	public final void readHeader(CustomInputStream cis) throws IOException {
		if (cis == null) {
			return;
		}

		magic = GeneralUtils.htonl(cis.readInt());
		width = GeneralUtils.htonl(cis.readInt());
		count = GeneralUtils.htonl(cis.readInt());
	}

	public static int headerSize() {
		return 12;
	}
}
