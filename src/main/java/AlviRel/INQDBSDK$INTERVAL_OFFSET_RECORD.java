package AlviRel;

import SelleVia.CachedDataInputStream;
import SelleVia.GeneralUtils;

import java.io.IOException;

/**
 * One media file entry of a sura section in qmfd.mfd: three little-endian int32 fields.
 */
public class INQDBSDK$INTERVAL_OFFSET_RECORD{
	public int dwFileSize;
	public int dwDuration;
	public int dwRecordsCount;

	public void readOffsetRecord(CachedDataInputStream file) throws IOException
	{
		// The reads follow the file's field order, 12 bytes per record; swapping any two reads
		// puts values in the wrong fields.
		dwFileSize = GeneralUtils.htonl(file.readInt());
		dwDuration = GeneralUtils.htonl(file.readInt());
		dwRecordsCount = GeneralUtils.htonl(file.readInt());
	}
}
