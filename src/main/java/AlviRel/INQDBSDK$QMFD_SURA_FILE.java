package AlviRel;

import SelleVia.CachedDataInputStream;

/**
 * An open sura timing file (qmfd.mfd), as returned by INQDBSDK.sf_LoadSuraData.
 */
public class INQDBSDK$QMFD_SURA_FILE{
	public CachedDataInputStream hfile;
	public INQDBSDK$SURA_FILE_HEADER Qmfd_Header;
	public INQDBSDK$SURA_VERSE_RECORD[] lpVerses;
	public INQDBSDK$INTERVAL_OFFSET_RECORD[] lpIntervalsOffset;
	/**
	 * A file offset, like the entries of the table at the file's start.
	 */
	public int dwFileOffset;
}
