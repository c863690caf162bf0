package AlviRel;

import SelleVia.CachedDataInputStream;
import SelleVia.GeneralUtils;

import java.io.IOException;

/**
 * An open qpmt.pt file. Its header is five little-endian int32: signature, version, build,
 * offset of the horizontal page table, offset of the vertical page table.
 */
public class INQDBSDK$Q_PAGE_TIME_LINK{
	public CachedDataInputStream m_hfile;
	public int m_dwSignature;
	public int m_dwVersionNo;
	public int m_dwBuildNo;
	public int m_dwHorzOffset;
	public int m_dwVertOffset;

	public void readFileHeader() throws IOException
	{
		// Reads from wherever m_hfile stands, so the stream must be at the file start; the five
		// reads keep header order.
		m_dwSignature = GeneralUtils.htonl(m_hfile.readInt());
		m_dwVersionNo = GeneralUtils.htonl(m_hfile.readInt());
		m_dwBuildNo = GeneralUtils.htonl(m_hfile.readInt());
		m_dwHorzOffset = GeneralUtils.htonl(m_hfile.readInt());
		m_dwVertOffset = GeneralUtils.htonl(m_hfile.readInt());
	}
}
