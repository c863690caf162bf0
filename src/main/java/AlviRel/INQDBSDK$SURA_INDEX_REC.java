package AlviRel;

/**
 * One sura of /Res/Data/st0001.st: verse count and media file count.
 */
public class INQDBSDK$SURA_INDEX_REC{
	/**
	 * Both counts come from unsigned 16-bit fields, so they range 0..65535.
	 */
	public int m_cverse;
	public int m_cFiles;
}
