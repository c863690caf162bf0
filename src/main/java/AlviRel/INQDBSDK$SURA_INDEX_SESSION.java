package AlviRel;

import SelleVia.CachedDataInputStream;
import SelleVia.GeneralUtils;

import java.io.IOException;

/**
 * The sura index (/Res/Data/st0001.st): records of two little-endian uint16,
 * verse count then media file count.
 */
public class INQDBSDK$SURA_INDEX_SESSION{
	public int cFileSize;
	public int langid;
	public INQDBSDK$SURA_INDEX_REC[] lpSuraRec;

	public void readSuraRecords(CachedDataInputStream file, int count) throws IOException
	{
		// Replaces any earlier array; count 0 gives an empty array, and a negative count throws
		// NegativeArraySizeException.
		lpSuraRec = new INQDBSDK$SURA_INDEX_REC[count];
		for (int i = 0; i < count; i++)
		{
			lpSuraRec[i] = new INQDBSDK$SURA_INDEX_REC();
			lpSuraRec[i].m_cverse = GeneralUtils.hton(file.readShort()) & 0xFFFF;
			lpSuraRec[i].m_cFiles = GeneralUtils.hton(file.readShort()) & 0xFFFF;
		}
	}
}
