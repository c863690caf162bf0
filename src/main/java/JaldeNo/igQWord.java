package JaldeNo;

/**
 * A position in the text: word type, sura, verse and word (1-based), as hit tests and the page
 * index report it.
 */
public class igQWord
{
  public static int NormalWord       = 0;
  public static int EmptySpace       = 1;
  public static int BesmAllah        = 2;
  public static int SouraName        = 3;
  public static int QuarterSeperator = 4;
  public static int AyahSeperator    = 5;

  public int wordType;
  public int surah;
  /**
   * verse and word are 0 for the sura name and basmala lines, as the page index reports them.
   */
  public int verse;
  public int word;

  public void SetWordType(int type)
  {
    wordType = type;
  }

  public void SetSurah(int s)
  {
    surah = s;
  }

  public void SetVerse(int v)
  {
    verse = v;
  }

  public void SetWord(int w)
  {
    word = w;
  }

  public int GetSurah()
  {
    return surah;
  }

  public int GetVerse()
  {
    return verse;
  }
}
