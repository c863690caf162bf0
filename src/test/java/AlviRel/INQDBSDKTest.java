package AlviRel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.Assume;
import org.junit.Test;

import SelleVia.CachedDataInputStream;

public class INQDBSDKTest
{
  /** A stream over the given bytes (the reader is fed directly; qtbl.qt's path is fixed). */
  private static CachedDataInputStream stream(byte[] bytes) throws Exception
  {
    CachedDataInputStream s = new CachedDataInputStream("/AlviRel/INQDBSDK.class");
    s.data = bytes;
    s.size = bytes.length;
    s.position = 0;
    return s;
  }

  @Test
  public void quarterTableDecodesNineBitVersesAndIsSearched() throws Exception
  {
    // 240 quarters: quarter q covers sura q/2+1, verses 1-300 (even q) or 301-500 (odd q)
    byte[] b = new byte[240 * 4];
    for (int q = 0; q < 240; q++)
    {
      int sura = q / 2 + 1;
      int start = (sura << 9) | (q % 2 == 0 ? 1 : 301);
      int end = (sura << 9) | (q % 2 == 0 ? 300 : 500);
      b[4 * q] = (byte) start;
      b[4 * q + 1] = (byte) (start >> 8);
      b[4 * q + 2] = (byte) end;
      b[4 * q + 3] = (byte) (end >> 8);
    }
    CachedDataInputStream f = stream(b);
    INQDBSDK sdk = new INQDBSDK();
    sdk.lpqir = new INQDBSDK$QUARTER_INDEX_REC[240];
    for (int i = 0; i < 240; i++)
    {
      sdk.lpqir[i] = new INQDBSDK$QUARTER_INDEX_REC();
      sdk.lpqir[i].readQuarter(f);
    }

    INQDBSDK$QUARTER_REC rec = new INQDBSDK$QUARTER_REC();
    assertEquals(10, sdk.qi_GetRange(10, rec));
    assertEquals(5, rec.m_SuraStart);
    assertEquals(301, rec.m_VerseStart);
    assertEquals(5, rec.m_SuraEnd);
    assertEquals(500, rec.m_VerseEnd);

    assertEquals(1, sdk.qi_GetQuarterFromVerse(1, 0)); // verse 0 counts as verse 1
    assertEquals(10, sdk.qi_GetQuarterFromVerse(5, 450));
    assertEquals(240, sdk.qi_GetQuarterFromVerse(120, 500));
  }

  @Test
  public void suraIndexSessionGivesVerseCounts()
  {
    Assume.assumeNotNull(INQDBSDK.class.getResourceAsStream("/Res/Data/st0001.st"));
    INQDBSDK sdk = new INQDBSDK();
    Object session = sdk.si_InitSession(1025);
    assertNotNull(session);
    assertEquals(7, sdk.si_GetverseCount(session, 1));
    assertEquals(286, sdk.si_GetverseCount(session, 2));
    assertEquals(6, sdk.si_GetverseCount(session, 114));
    assertEquals(session, sdk.si_InitSession(1025)); // same language shares the session
  }
}
