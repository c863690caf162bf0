package AlviRel;

/**
 * Interval durations of one media file and their running end times (lpStops).
 */
public class INQDBSDK$MEDIA_FILE_DATA{
	/**
	 * Each interval duration must fit a signed Java short.
	 */
	public short[] lpirs;
	public int[] lpStops;
	public int iSuraIndex;
	public int iReciterID;
	public int iMediaFile;
	public int dwFileSize;
	public int dwDuration;
	public int dwRecordsCount;
}
