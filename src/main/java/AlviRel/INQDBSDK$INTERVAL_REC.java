/*
 * Plain holder for one timed interval of a media file, with its begin, end and duration as
 * fi_GetInterval fills them.
 */
package AlviRel;

public class INQDBSDK$INTERVAL_REC{
	public int m_Begin;
	public int m_end;
	public int m_duration;
}
