package AlviRel;

import SelleVia.CachedDataInputStream;
import SelleVia.GeneralUtils;

import java.io.IOException;

/**
 * One entry of the table at the start of qmfd.mfd: a little-endian int32 file offset.
 */
public class INQDBSDK$QMFDCOMPOSITEHEADER{
	public int m_dwFileOffset;

	public void readEntry(CachedDataInputStream file) throws IOException
	{
		// One entry per call; the caller's loop position decides which table entry this is.
		m_dwFileOffset = GeneralUtils.htonl(file.readInt());
	}
}
