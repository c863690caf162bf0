package JaldeNo;

import java.util.Vector;

/**
 * Where each page starts, 1-based pages. A start is {sura, part, verse, word}: part 0 = the sura
 * name line, 1 = the basmala line, 2 = the text from verse/word (a word past the verse's last is
 * its ayah mark). Filled by the main window from its own line layout.
 */
public class igQPageIndex
{
  public Vector starts = new Vector();

  public void AddPage(int[] start)
  {
    int[] s = new int[4];
    // A copy, so the caller can keep moving its cursor without changing stored starts.
    System.arraycopy(start, 0, s, 0, 4);
    starts.addElement(s);
  }

  public int GetPageCount()
  {
    return starts.size();
  }

  /**
   * The start of page into cursor (4 ints); false for a page that does not exist.
   */
  public boolean GetPageStart(int page, int[] cursor)
  {
    if (page < 1 || page > starts.size())
      return false;
    System.arraycopy((int[])starts.elementAt(page - 1), 0, cursor, 0, 4);
    return true;
  }

  /**
   * The first sura, verse and word of a page; verse 0 when it starts at a sura's head.
   */
  public boolean GetWordFromPage(int page, igQWord word)
  {
    int[] s = new int[4];
    if (!GetPageStart(page, s))
      return false;
    word.SetSurah(s[0]);
    if (s[1] < 2)
    {
      word.SetWordType(s[1] == 0 ? igQWord.SouraName : igQWord.BesmAllah);
      word.SetVerse(0);
      word.SetWord(0);
    }
    else
    {
      word.SetWordType(igQWord.NormalWord);
      word.SetVerse(s[2]);
      word.SetWord(s[3]);
    }
    return true;
  }

  /**
   * The page that holds sura/verse/word (1-based): the last page starting at or before it.
   */
  public int GetPageFromVerse(int sura, int verse, int word)
  {
    // Part 2 makes a page that starts at the sura's name or basmala line sort before every word of
    // that sura.
    int key = Key(sura, 2, verse, word);
    // Page 1 comes back when no start is at or before the position, or the index is empty.
    int page = 1;
    // The linear scan relies on starts having been added in text order.
    for (int i = 0; i < starts.size(); i++)
    {
      int[] s = (int[])starts.elementAt(i);
      if (Key(s[0], s[1], s[2], s[3]) > key)
        break;
      page = i + 1;
    }
    return page;
  }

  private static int Key(int sura, int part, int verse, int word)
  {
    // Verse and word get 9 bits each and must stay below 512: sura 2, part 2, verse 5, word 3
    // gives 2624003.
    return (((sura << 2) | part) << 18) | (verse << 9) | word;
  }
}
