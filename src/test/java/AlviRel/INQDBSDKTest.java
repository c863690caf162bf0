package AlviRel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;

public class INQDBSDKTest
{
  @Test
  public void quarterTableDecodesNineBitVersesAndIsSearched()
  {
    INQDBSDK sdk = new INQDBSDK();
    INQDBSDK$QUARTER_REC rec = new INQDBSDK$QUARTER_REC();
    assertEquals(18, sdk.qi_GetRange(18, rec));
    assertEquals(2, rec.m_SuraStart);
    assertEquals(263, rec.m_VerseStart); // a verse above 255 needs the 9-bit field
    assertEquals(2, rec.m_SuraEnd);
    assertEquals(271, rec.m_VerseEnd);

    assertEquals(1, sdk.qi_GetQuarterFromVerse(1, 0)); // verse 0 counts as verse 1
    assertEquals(1, sdk.qi_GetQuarterFromVerse(2, 25));
    assertEquals(2, sdk.qi_GetQuarterFromVerse(2, 26));
    assertEquals(18, sdk.qi_GetQuarterFromVerse(2, 270));
    assertEquals(240, sdk.qi_GetQuarterFromVerse(114, 6));
  }

  @Test
  public void suraIndexSessionGivesVerseCounts()
  {
    INQDBSDK sdk = new INQDBSDK();
    Object session = sdk.si_InitSession(1025);
    assertNotNull(session);
    assertEquals(7, sdk.si_GetverseCount(session, 1));
    assertEquals(286, sdk.si_GetverseCount(session, 2));
    assertEquals(6, sdk.si_GetverseCount(session, 114));
    assertEquals(session, sdk.si_InitSession(1025)); // same language shares the session
  }
}
