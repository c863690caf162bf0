/*
 * Plain field holder: no methods, so nothing here checks ranges.
 */
package AlviRel;

public class INQDBSDK$VERSE_REC{
	public int m_FileIndex;
	public int m_VerseFrom;
	public int m_verseto;
	public int m_IntervalFrom;
	public int m_IntervalTo;
	public String m_FileName;
}
