package AlviRel;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

public class INQDBSDKTest
{
  @Test
  public void quarterTableDecodesNineBitVersesAndIsSearched()
  {
    INQDBSDK sdk = new INQDBSDK();
    INQDBSDK$QUARTER_REC rec = new INQDBSDK$QUARTER_REC();
    // qi_GetRange returns the number of the quarter it filled rec with.
    assertEquals(18, sdk.qi_GetRange(18, rec));
    assertEquals(2, rec.m_SuraStart);
    assertEquals(263, rec.m_VerseStart); // a verse above 255 needs the 9-bit field
    assertEquals(2, rec.m_SuraEnd);
    assertEquals(271, rec.m_VerseEnd);

    assertEquals(1, sdk.qi_GetQuarterFromVerse(1, 0)); // verse 0 counts as verse 1
    assertEquals(1, sdk.qi_GetQuarterFromVerse(2, 25));
    // Quarter 1 ends at 2:25, so 2:26 starts quarter 2.
    assertEquals(2, sdk.qi_GetQuarterFromVerse(2, 26));
    assertEquals(18, sdk.qi_GetQuarterFromVerse(2, 270));
    // The last verse of the book falls in quarter 240.
    assertEquals(240, sdk.qi_GetQuarterFromVerse(114, 6));
  }

  @Test
  public void suraIndexSessionGivesVerseCounts()
  {
    INQDBSDK sdk = new INQDBSDK();
    // Called again with the same argument, the same session object comes back.
    Object session = sdk.si_InitSession(1025);
    assertNotNull(session);
    assertEquals(7, sdk.si_GetverseCount(session, 1));
    assertEquals(286, sdk.si_GetverseCount(session, 2));
    assertEquals(6, sdk.si_GetverseCount(session, 114));
    assertEquals(session, sdk.si_InitSession(1025)); // same language shares the session
  }

  @Test
  public void suraTimingFilesGiveTheirOwnHeadersAndMediaIntervals() throws Exception
  {
    // Res/Data sits under the test classes root, two levels above this class file.
    File data = new File(new File(INQDBSDKTest.class.getResource("INQDBSDKTest.class").toURI()).getParentFile().getParentFile(), "Res/Data");
    // sura 1: verse records 0..3 in three media files with durations 200, 300 | 300, 200, 150 | 100
    write(new File(data, "001/qmfd.mfd"), 456, new int[] {1, 7, 3, 3, 0, 1, 0, 0, 1, 1, 0, 1, 2, 2, 0, 2, 3, 3, 0, 0,
        4, 500, 2, 6, 650, 3, 2, 100, 1}, new int[] {200, 300, 300, 200, 150, 100});
    // sura 2: one verse, its section 4 bytes after the offset table
    write(new File(data, "002/qmfd.mfd"), 460, new int[] {2, 7, 1, 1, 0, 1, 0, 0, 1, 1, 0, 0, 2, 100, 1}, new int[] {100});

    INQDBSDK sdk = new INQDBSDK();
    Object sura1 = sdk.sf_LoadSuraData(1, 1);
    assertNotNull(sura1);
    INQDBSDK$MEDIA_FILE_DATA media = (INQDBSDK$MEDIA_FILE_DATA) sdk.fi_LoadMediaFileData(sura1, 2);
    // The stops are running sums of media file 2's durations: 300, 300 + 200 = 500, 500 + 150 =
    // 650.
    assertArrayEquals(new int[] {300, 500, 650}, media.lpStops);
    // 400 lies between stops 300 and 500, so it falls in interval 1.
    assertEquals(1, sdk.fi_GetIntervalIndexFromTime(media, 400));
    assertEquals(-1, sdk.fi_GetIntervalIndexFromTime(media, 700)); // past the last stop

    INQDBSDK$QMFD_SURA_FILE sura2 = (INQDBSDK$QMFD_SURA_FILE) sdk.sf_LoadSuraData(2, 1);
    assertEquals(2, sura2.Qmfd_Header.iSuraIndex);
    assertEquals(1, sura2.Qmfd_Header.cVerses);
  }

  // A sura timing file: the offset table with its first entry set to offset (zeros up to offset),
  // then the section's little-endian ints and the interval durations as little-endian shorts.
  private static void write(File file, int offset, int[] ints, int[] shorts) throws Exception
  {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    // offset should be a multiple of 4; otherwise the table is padded past it.
    for (int i = 0; i < offset; i += 4)
      le(out, i == 0 ? offset : 0, 4);
    for (int v : ints)
      le(out, v, 4);
    for (int v : shorts)
      le(out, v, 2);
    file.getParentFile().mkdirs();
    // deleteOnExit runs in reverse order of registration, so the file goes first and the
    // then-empty directory after it.
    file.getParentFile().deleteOnExit();
    Files.write(file.toPath(), out.toByteArray());
    file.deleteOnExit();
  }

  private static void le(ByteArrayOutputStream out, int value, int bytes)
  {
    for (int i = 0; i < bytes; i++)
      out.write(value >> (8 * i));
  }
}
