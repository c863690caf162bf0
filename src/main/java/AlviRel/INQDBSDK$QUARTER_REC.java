package AlviRel;

/**
 * A sura/verse range, filled by INQDBSDK.qi_GetRange.
 */
public class INQDBSDK$QUARTER_REC{
	/**
	 * Plain holder; TTextPosition extends it, so renaming a field renames it there too.
	 */
	public int m_SuraStart;
	public int m_VerseStart;
	public int m_SuraEnd;
	public int m_VerseEnd;
}
