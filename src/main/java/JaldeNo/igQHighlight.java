package JaldeNo;

import unnamed.GlyphRenderer;

/**
 * The verses Line.DrawHColor draws in the highlight colour; word is the one word of them that is
 * marked (0 = none). mark() keeps where that word was drawn, so the window can underline it.
 */
public class igQHighlight
{
  public int surah = 0;
  public int startVerse = 0;
  public int endVerse = 0;
  public int word = 0;
  public int markX = -1;
  public int markY = -1;
  public int markWidth = 0;

  public void mark(GlyphRenderer element, int x, int y)
  {
    // Every element passed in must be a Word, or the cast throws ClassCastException.
    if (((Word)element).position == word)
    {
      markX = x;
      markY = y;
      markWidth = element.GetWidth();
    }
  }

  public void Clear()
  {
    surah = 0;
    startVerse = 0;
    endVerse = 0;
    word = 0;
    // markX -1 alone means no mark; markY and markWidth keep their old values.
    markX = -1;
  }
}
