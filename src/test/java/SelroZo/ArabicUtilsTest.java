package SelroZo;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import unnamed.ArabicShaper;

public class ArabicUtilsTest
{
  @Test
  public void cp1256MapsLettersSeparatorsAndNeverZero()
  {
    assertEquals((byte) 0xC7, ArabicUtils.unicode_to_cp1256('\u0627')); // alef
    assertEquals((byte) 0xE1, ArabicUtils.unicode_to_cp1256('\u0644')); // lam
    assertEquals((byte) 0xC9, ArabicUtils.unicode_to_cp1256('\u0629')); // teh marbuta
    assertEquals((byte) 0xED, ArabicUtils.unicode_to_cp1256('\u064A')); // yeh
    assertEquals((byte) 0xA1, ArabicUtils.unicode_to_cp1256('\u060C')); // arabic comma
    assertEquals((byte) 0x20, ArabicUtils.unicode_to_cp1256(' '));
    assertEquals((byte) 0x09, ArabicUtils.unicode_to_cp1256('\t'));
    // A character outside the code page gives '?', never 0.
    assertEquals((byte) '?', ArabicUtils.unicode_to_cp1256('\u4E2D')); // not in the code page
  }

  @Test
  public void cp1256StringLeavesTheTerminator()
  {
    byte[] aw = new byte[4];
    // Sentinel after the three letters: it must survive, so the string call writes one byte per
    // character and nothing after.
    aw[3] = 0x55;
    ArabicUtils.unicode_to_cp1256("\u0628\u0633\u0645", aw);
    assertEquals((byte) 0xC8, aw[0]);
    assertEquals((byte) 0xD3, aw[1]);
    assertEquals((byte) 0xE3, aw[2]);
    assertEquals(0x55, aw[3]);
  }

  @Test
  public void noReversalKeepsLengthWithLamAlefAndHarakat()
  {
    // seen lam alef meem: lam and alef stay two characters
    assertEquals("\uFEB3\uFEE0\uFE8E\uFEE1", ArabicUtils.ArabicStringNoReversal("\u0633\u0644\u0627\u0645"));
    // meem fatha noon: the fatha is kept and meem still joins noon
    assertEquals("\uFEE3\u064E\uFEE6", ArabicUtils.ArabicStringNoReversal("\u0645\u064E\u0646"));
  }

  @Test
  public void lamAlefAndMarksJoinTheLetterBefore()
  {
    // kaf lam alef: the lam-alef that ends the word joins the kaf
    assertEquals("\uFEFC\uFEDB", ArabicUtils.ArabicString("\u0643\u0644\u0627"));
    // two lam-alef pairs, then beh fatha teh: the fatha takes the form on the joined beh
    ArabicShaper s = new ArabicShaper();
    String t = "\u0644\u0627\u0644\u0627\u0628\u064E\u062A";
    assertEquals("\uFEFB\uFEFB\uFE91\uFE77\uFE96", s.shapeWithPrevious(s.shape(t), t));
  }

  @Test
  public void arabicStringIsVisualOrderAndNullSafe()
  {
    // The result is in visual left-to-right order: the final meem comes first and the initial beh
    // last.
    assertEquals("\uFEE2\uFEB4\uFE91", ArabicUtils.ArabicString("\u0628\u0633\u0645"));
    // digits keep their left-to-right order
    assertEquals("12 \uFEE2\uFEB4\uFE91", ArabicUtils.ArabicString("\u0628\u0633\u0645 12"));
    // A null input gives the empty string.
    assertEquals("", ArabicUtils.ArabicString(null));
  }

  @Test
  public void separatorsBetweenLeftToRightCharactersStayInTheirRun()
  {
    // version 1.0; a full stop that ends the Arabic sentence goes to the left end
    assertEquals(".1.0 \uFEE2\uFEB4\uFE91", ArabicUtils.ArabicString("\u0628\u0633\u0645 1.0."));
    // The colon follows the Arabic word, so it sits on its left; hyphens, comma and dots between
    // Latin characters stay in the Latin run.
    assertEquals("x-y, CC-BY-4.0 :\uFEE2\uFEB4\uFE91", ArabicUtils.ArabicString("\u0628\u0633\u0645: x-y, CC-BY-4.0"));
  }
}
