/*
 * readHeader consumes 16 bytes from the stream's current position, so the caller must place the
 * stream where the header begins; the four values fill the fields in declaration order.
 */
package AlviRel;

import SelleVia.CachedDataInputStream;
import SelleVia.GeneralUtils;

import java.io.IOException;

/**
 * Header of a sura section in qmfd.mfd: four little-endian int32 fields.
 */
public class INQDBSDK$SURA_FILE_HEADER{
	public int iSuraIndex;
	public int ReciterID;
	public int cVerses;
	public int cMediaFiles;

	public void readHeader(CachedDataInputStream file) throws IOException
	{
		iSuraIndex = GeneralUtils.htonl(file.readInt());
		ReciterID = GeneralUtils.htonl(file.readInt());
		cVerses = GeneralUtils.htonl(file.readInt());
		cMediaFiles = GeneralUtils.htonl(file.readInt());
	}
}
