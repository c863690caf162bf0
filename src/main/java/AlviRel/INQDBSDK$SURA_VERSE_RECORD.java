package AlviRel;

import SelleVia.CachedDataInputStream;
import SelleVia.GeneralUtils;

import java.io.IOException;

/**
 * One verse record of a sura section in qmfd.mfd: four little-endian int32 fields.
 */
public class INQDBSDK$SURA_VERSE_RECORD{
	public int m_versenumber;
	public int m_FilePart;
	public int m_SegFrom;
	public int m_SegTo;

	public void readRecord(CachedDataInputStream file) throws IOException
	{
		// 16 bytes per record in this order, so the stream must stand at a record boundary.
		m_versenumber = GeneralUtils.htonl(file.readInt());
		m_FilePart = GeneralUtils.htonl(file.readInt());
		m_SegFrom = GeneralUtils.htonl(file.readInt());
		m_SegTo = GeneralUtils.htonl(file.readInt());
	}
}
