package AlviRel;

import SelleVia.CachedDataInputStream;
import SelleVia.GeneralUtils;

import java.io.IOException;

/**
 * One quarter of /Res/Data/qtbl.qt: two little-endian uint16 keys, start then end,
 * each (sura << 9) | verse.
 */
public class INQDBSDK$QUARTER_INDEX_REC{
	public int m_StartSuraIndex;
	public int m_StartVerseIndex;
	public int m_EndSuraIndex;
	public int m_EndVerseIndex;

	public void readQuarter(CachedDataInputStream file) throws IOException
	{
		// The & 0xFFFF stops sign extension, so the sura keeps all 7 top bits: 0x0A05 gives sura
		// 5, verse 5.
		int w = GeneralUtils.hton(file.readShort()) & 0xFFFF;
		m_StartSuraIndex = w >>> 9;
		m_StartVerseIndex = w & 0x1FF;
		w = GeneralUtils.hton(file.readShort()) & 0xFFFF;
		m_EndSuraIndex = w >>> 9;
		m_EndVerseIndex = w & 0x1FF;
	}
}
