/*
 * Holds per-session state and turns numeric identifiers into display strings and verse ranges.
 * Sura and part names come from I18NSupport message keys; the two name tables here only set the
 * bounds for those lookups. Database work goes through the shared Globals.g_QDBObj. initSession
 * must run before getVerseCount so that session is set, and the instance GetStringFromID loads
 * langData for langId on first use and reuses it afterward. getJuzRange builds a part's range from
 * the first and last of its eight quarters, and loadTemplateStrings copies two captions into a
 * CLangTemplate.
 */
package JaldeNo;

import AlviRel.INQDBSDK;
import AlviRel.INQDBSDK$QUARTER_REC;

public class CDataManager
{
  //Audio State class
  public class QAUDIOSTATE
  {
  };

  //Public session data
  public Object       langData;
  /**
   * Packed language id built by MAKELANGID. The constructor sets it to the Arabic id, 1025. The
   * instance GetStringFromID and initSession both pass it to the database.
   */
  public int          langId;
  /**
   * Opaque handle returned by si_GetInitSession through initSession. It stays null until
   * initSession succeeds, and getVerseCount passes it through as is, so initSession has to run
   * first.
   */
  public Object       session;
  /**
   * Created eagerly, so audioState is never null on a fresh instance even though the type has no
   * members.
   */
  public QAUDIOSTATE  audioState = new QAUDIOSTATE();
  
  //Public data
  public String [] m_SourasNames =
     {
       "\u0627\u0644\u0641\u0627\u062A\u062D\u0629",
       "\u0627\u0644\u0628\u0642\u0631\u0629",
       "\u0622\u0644 \u0639\u0645\u0631\u0627\u0646",
       "\u0627\u0644\u0646\u0633\u0627\u0621",
       "\u0627\u0644\u0645\u0627\u0626\u062F\u0629",

       "\u0627\u0644\u0623\u0646\u0639\u0627\u0645",
       "\u0627\u0644\u0623\u0639\u0631\u0627\u0641",
       "\u0627\u0644\u0623\u0646\u0641\u0627\u0644",
       "\u0627\u0644\u062A\u0648\u0628\u0629",
       "\u064A\u0648\u0646\u0633",

       "\u0647\u0648\u062F",
       "\u064A\u0648\u0633\u0641",
       "\u0627\u0644\u0631\u0639\u062F",
       "\u0625\u0628\u0631\u0627\u0647\u064A\u0645",
       "\u0627\u0644\u062D\u062C\u0631",

       "\u0627\u0644\u0646\u062D\u0644",
       "\u0627\u0644\u0625\u0633\u0631\u0627\u0621",
       "\u0627\u0644\u0643\u0647\u0641",
       "\u0645\u0631\u064A\u0645",
       "\u0637\u0647",

       "\u0627\u0644\u0623\u0646\u0628\u064A\u0627\u0621",
       "\u0627\u0644\u062D\u062C",
       "\u0627\u0644\u0645\u0624\u0645\u0646\u0648\u0646",
       "\u0627\u0644\u0646\u0648\u0631",
       "\u0627\u0644\u0641\u0631\u0642\u0627\u0646",

       "\u0627\u0644\u0634\u0639\u0631\u0627\u0621",
       "\u0627\u0644\u0646\u0645\u0644",
       "\u0627\u0644\u0642\u0635\u0635",
       "\u0627\u0644\u0639\u0646\u0643\u0628\u0648\u062A",
       "\u0627\u0644\u0631\u0648\u0645",

       "\u0644\u0642\u0645\u0627\u0646",
       "\u0627\u0644\u0633\u062C\u062F\u0629",
       "\u0627\u0644\u0623\u062D\u0632\u0627\u0628",
       "\u0633\u0628\u0623",
       "\u0641\u0627\u0637\u0631",

       "\u064A\u0633",
       "\u0627\u0644\u0635\u0627\u0641\u0627\u062A",
       "\u0635",
       "\u0627\u0644\u0632\u0645\u0631",
       "\u063A\u0627\u0641\u0631",

       "\u0641\u0635\u0644\u062A",
       "\u0627\u0644\u0634\u0648\u0631\u0649",
       "\u0627\u0644\u0632\u062E\u0631\u0641",
       "\u0627\u0644\u062F\u062E\u0627\u0646",
       "\u0627\u0644\u062C\u0627\u062B\u064A\u0629",

       "\u0627\u0644\u0623\u062D\u0642\u0627\u0641",
       "\u0645\u062D\u0645\u062F",
       "\u0627\u0644\u0641\u062A\u062D",
       "\u0627\u0644\u062D\u062C\u0631\u0627\u062A",
       "\u0642",

       "\u0627\u0644\u0630\u0627\u0631\u064A\u0627\u062A",
       "\u0627\u0644\u0637\u0648\u0631",
       "\u0627\u0644\u0646\u062C\u0645",
       "\u0627\u0644\u0642\u0645\u0631",
       "\u0627\u0644\u0631\u062D\u0645\u0646",

       "\u0627\u0644\u0648\u0627\u0642\u0639\u0629",
       "\u0627\u0644\u062D\u062F\u064A\u062F",
       "\u0627\u0644\u0645\u062C\u0627\u062F\u0644\u0629",
       "\u0627\u0644\u062D\u0634\u0631",
       "\u0627\u0644\u0645\u0645\u062A\u062D\u0646\u0629",

       "\u0627\u0644\u0635\u0641",
       "\u0627\u0644\u062C\u0645\u0639\u0629",
       "\u0627\u0644\u0645\u0646\u0627\u0641\u0642\u0648\u0646",
       "\u0627\u0644\u062A\u063A\u0627\u0628\u0646",
       "\u0627\u0644\u0637\u0644\u0627\u0642",

       "\u0627\u0644\u062A\u062D\u0631\u064A\u0645",
       "\u0627\u0644\u0645\u0644\u0643",
       "\u0627\u0644\u0642\u0644\u0645",
       "\u0627\u0644\u062D\u0627\u0642\u0629",
       "\u0627\u0644\u0645\u0639\u0627\u0631\u062C",

       "\u0646\u0648\u062D",
       "\u0627\u0644\u062C\u0646",
       "\u0627\u0644\u0645\u0632\u0645\u0644",
       "\u0627\u0644\u0645\u062F\u062B\u0631",
       "\u0627\u0644\u0642\u064A\u0627\u0645\u0629",

       "\u0627\u0644\u0625\u0646\u0633\u0627\u0646",
       "\u0627\u0644\u0645\u0631\u0633\u0644\u0627\u062A",
       "\u0627\u0644\u0646\u0628\u0623",
       "\u0627\u0644\u0646\u0627\u0632\u0639\u0627\u062A",
       "\u0639\u0628\u0633",

       "\u0627\u0644\u062A\u0643\u0648\u064A\u0631",
       "\u0627\u0644\u0625\u0646\u0641\u0637\u0627\u0631",
       "\u0627\u0644\u0645\u0637\u0641\u0641\u064A\u0646",
       "\u0627\u0644\u0625\u0646\u0634\u0642\u0627\u0642",
       "\u0627\u0644\u0628\u0631\u0648\u062C",

       "\u0627\u0644\u0637\u0627\u0631\u0642",
       "\u0627\u0644\u0623\u0639\u0644\u0649",
       "\u0627\u0644\u063A\u0627\u0634\u064A\u0629",
       "\u0627\u0644\u0641\u062C\u0631",
       "\u0627\u0644\u0628\u0644\u062F",

       "\u0627\u0644\u0634\u0645\u0633",
       "\u0627\u0644\u0644\u064A\u0644",
       "\u0627\u0644\u0636\u062D\u0649",
       "\u0627\u0644\u0634\u0631\u062D",
       "\u0627\u0644\u062A\u064A\u0646",

       "\u0627\u0644\u0639\u0644\u0642",
       "\u0627\u0644\u0642\u062F\u0631",
       "\u0627\u0644\u0628\u064A\u0646\u0629",
       "\u0627\u0644\u0632\u0644\u0632\u0644\u0629",
       "\u0627\u0644\u0639\u0627\u062F\u064A\u0627\u062A",

       "\u0627\u0644\u0642\u0627\u0631\u0639\u0629",
       "\u0627\u0644\u062A\u0643\u0627\u062B\u0631",
       "\u0627\u0644\u0639\u0635\u0631",
       "\u0627\u0644\u0647\u0645\u0632\u0629",
       "\u0627\u0644\u0641\u064A\u0644",

       "\u0642\u0631\u064A\u0634",
       "\u0627\u0644\u0645\u0627\u0639\u0648\u0646",
       "\u0627\u0644\u0643\u0648\u062B\u0631",
       "\u0627\u0644\u0643\u0627\u0641\u0631\u0648\u0646",
       "\u0627\u0644\u0646\u0635\u0631",

       "\u0627\u0644\u0645\u0633\u062F",
       "\u0627\u0644\u0625\u062E\u0644\u0627\u0635",
       "\u0627\u0644\u0641\u0644\u0642",
       "\u0627\u0644\u0646\u0627\u0633",
     }; /* m_SourasNames */

  /**
   * Holds 31 entries, so getPartName accepts parts 0 through 30. In the shown code only the array
   * length is read, because the returned names come from I18NSupport keys rather than from these
   * strings.
   */
  public String [] m_PartsNames =
    {
      "\u062C\u0645\u064A\u0639 \u0627\u0644\u0623\u062C\u0632\u0627\u0621",
      "\u0627\u0644\u062C\u0632\u0621 \u0627\u0644\u0623\u0648\u0644",
      "\u0627\u0644\u062C\u0632\u0621 \u0627\u0644\u062B\u0627\u0646\u064A",
      "\u0627\u0644\u062C\u0632\u0621 \u0627\u0644\u062B\u0627\u0644\u062B",
      "\u0627\u0644\u062C\u0632\u0621 \u0627\u0644\u0631\u0627\u0628\u0639",
      "\u0627\u0644\u062C\u0632\u0621 \u0627\u0644\u062E\u0627\u0645\u0633",

      "\u0627\u0644\u062C\u0632\u0621 \u0627\u0644\u0633\u0627\u062F\u0633",
      "\u0627\u0644\u062C\u0632\u0621 \u0627\u0644\u0633\u0627\u0628\u0639",
      "\u0627\u0644\u062C\u0632\u0621 \u0627\u0644\u062B\u0627\u0645\u0646",
      "\u0627\u0644\u062C\u0632\u0621 \u0627\u0644\u062A\u0627\u0633\u0639",
      "\u0627\u0644\u062C\u0632\u0621 \u0627\u0644\u0639\u0627\u0634\u0631",

      "\u0627\u0644\u062C\u0632\u0621 \u0627\u0644\u062D\u0627\u062F\u064A \u0639\u0634\u0631",
      "\u0627\u0644\u062C\u0632\u0621 \u0627\u0644\u062B\u0627\u0646\u064A \u0639\u0634\u0631",
      "\u0627\u0644\u062C\u0632\u0621 \u0627\u0644\u062B\u0627\u0644\u062B \u0639\u0634\u0631",
      "\u0627\u0644\u062C\u0632\u0621 \u0627\u0644\u0631\u0627\u0628\u0639 \u0639\u0634\u0631",
      "\u0627\u0644\u062C\u0632\u0621 \u0627\u0644\u062E\u0627\u0645\u0633 \u0639\u0634\u0631",

      "\u0627\u0644\u062C\u0632\u0621 \u0627\u0644\u0633\u0627\u062F\u0633 \u0639\u0634\u0631",
      "\u0627\u0644\u062C\u0632\u0621 \u0627\u0644\u0633\u0627\u0628\u0639 \u0639\u0634\u0631",
      "\u0627\u0644\u062C\u0632\u0621 \u0627\u0644\u062B\u0627\u0645\u0646 \u0639\u0634\u0631",
      "\u0627\u0644\u062C\u0632\u0621 \u0627\u0644\u062A\u0627\u0633\u0639 \u0639\u0634\u0631",
      "\u0627\u0644\u062C\u0632\u0621 \u0627\u0644\u0639\u0634\u0631\u0648\u0646",

      "\u0627\u0644\u062C\u0632\u0621 \u0627\u0644\u062D\u0627\u062F\u064A \u0648\u0627\u0644\u0639\u0634\u0631\u0648\u0646",
      "\u0627\u0644\u062C\u0632\u0621 \u0627\u0644\u062B\u0627\u0646\u064A \u0648\u0627\u0644\u0639\u0634\u0631\u0648\u0646",
      "\u0627\u0644\u062C\u0632\u0621 \u0627\u0644\u062B\u0627\u0644\u062B \u0648\u0627\u0644\u0639\u0634\u0631\u0648\u0646",
      "\u0627\u0644\u062C\u0632\u0621 \u0627\u0644\u0631\u0627\u0628\u0639 \u0648\u0627\u0644\u0639\u0634\u0631\u0648\u0646",
      "\u0627\u0644\u062C\u0632\u0621 \u0627\u0644\u062E\u0627\u0645\u0633 \u0648\u0627\u0644\u0639\u0634\u0631\u0648\u0646",

      "\u0627\u0644\u062C\u0632\u0621 \u0627\u0644\u0633\u0627\u062F\u0633 \u0648\u0627\u0644\u0639\u0634\u0631\u0648\u0646",
      "\u0627\u0644\u062C\u0632\u0621 \u0627\u0644\u0633\u0627\u0628\u0639 \u0648\u0627\u0644\u0639\u0634\u0631\u0648\u0646",
      "\u0627\u0644\u062C\u0632\u0621 \u0627\u0644\u062B\u0627\u0645\u0646 \u0648\u0627\u0644\u0639\u0634\u0631\u0648\u0646",
      "\u0627\u0644\u062C\u0632\u0621 \u0627\u0644\u062A\u0627\u0633\u0639 \u0648\u0627\u0644\u0639\u0634\u0631\u0648\u0646",
      "\u0627\u0644\u062C\u0632\u0621 \u0627\u0644\u062B\u0644\u0627\u062B\u0648\u0646",
    };

  //Audio state flags
  public static int QS_TIME = 0x0001;
  /**
   * Each QS_ value is a distinct single bit (1, 2, 4, 8), so several can be OR-ed into one mask
   * and tested separately. None of them is final, so any code can reassign them.
   */
  public static int QS_FILE = 0x0002;
  public static int QS_VERS = 0x0004;
  public static int QS_SORA = 0x0008;

  /**
   * Equals the number of entries in m_SourasNames. getJuzRange uses it as the last sura when part
   * is 0 and as the sura start of its default, inverted range.
   */
  public static int NUMOFSORA = 114;

  //Language identifiers
  public static int LANG_ARABIC = 1;
  /**
   * LANG_ values feed the low bits of MAKELANGID and SUBLANG_ values feed the bits from 10 upward.
   */
  public static int SUBLANG_ARABIC_SAUDI_ARABIA = 1;
  public static int LANG_ENGLISH = 9;
  public static int SUBLANG_ENGLISH_US = 1;


  //Functions
  public CDataManager()
  {
    // langData stays null so the instance GetStringFromID loads it lazily for whatever langId
    // holds at that moment.
    langData = null;
    // Defaults to Arabic: MAKELANGID(1, 1) gives (1 << 10) | 1 = 1025.
    langId   = LANGID_ARB ();
    // No session is opened here; callers must invoke initSession, and until then getVerseCount
    // passes null to the database.
    session  = null;
  }

  /**
   * Writes the localized name for part into outName[0], using message key "Parts"+part. For
   * example, 3 gives "Parts3". pRes[0] is set to true on every call, even when the index is
   * rejected. Returns false, leaving outName untouched, when part is below 0 or not below the
   * table length.
   */
  public final boolean getPartName( int part, String [] outName, boolean [] pRes )
  {
    // The flag is set before validation, so a true pRes[0] does not mean a name was written; only
    // the return value tells that.
    pRes [0] = true;
    if ((part < 0) || (part >= m_PartsNames.length ))
    {
      return false;
    }

    // The name is looked up by key and not taken from m_PartsNames, so the table only decides
    // which indexes are valid.
    outName [0] =  I18NSupport.getMessage ("Parts"+part);
    return true;
  }

  public static int MAKELANGID(int p, int s)
  {
    // Both arguments are narrowed to short first, then the sublanguage is shifted left 10 bits and
    // OR-ed with the primary id. Example: English gives (1 << 10) | 9 = 1033, and Arabic gives (1
    // << 10) | 1 = 1025.
    return ((((short) (s)) << 10) | ((short) (p)));
  }

  public static int LANGID_ARB()
  {
    return (MAKELANGID( LANG_ARABIC, SUBLANG_ARABIC_SAUDI_ARABIA ));
  }

  public static int LANGID_ENG()
  {
    return (MAKELANGID( LANG_ENGLISH, SUBLANG_ENGLISH_US ));
  }

  public static int GetStringFromID( Object s, int id, String [] s_str, int [] len_i )
  {
    // Stateless variant: the caller supplies the language data object, and the result is whatever
    // lf_GetStringFromID returns for it.
    return Globals.g_QDBObj.lf_GetStringFromID( s, id, s_str, len_i );
  }

  public int GetStringFromID(int id, String [] s_str)
  {
    // Local holder for the length out-parameter the database call requires; its value is dropped
    // when the method returns.
    int [] len_i = new int [1];

    // Lazy load happens only while langData is null. Changing langId afterwards has no effect on
    // lookups unless langData is reset to null first.
    if (null == langData)
    {
      // Loads the data for the current langId, which is 1025 unless changed, and caches it in the
      // field for later calls.
      langData = Globals.g_QDBObj.lf_LoadLangData (langId);
    }

    return Globals.g_QDBObj.lf_GetStringFromID( langData, id, s_str, len_i );
  }
  
  /**
   * Sura numbers are 1-based. sura is decremented for the lower-bound check and restored before
   * building the key, so 1 gives "Soura1". A null outName returns true and writes nothing. Values
   * below 1 or above the table length return false.
   */
  public final boolean getSouraName(int sura, String [] outName)
  {
    if (outName == null)
    {
      // A null holder is treated as success with nothing to fill, so true does not guarantee a
      // name was produced.
      return true;
    }

    // Pre-decrement makes the check zero-based. With the 114-entry table, 0 becomes -1 and is
    // rejected, 114 becomes 113 and passes, and 115 becomes 114 and fails the upper test.
    if (--sura < 0 || (sura >= m_SourasNames.length))
    {
      return false;
    }
    // Pre-increment undoes the earlier decrement, so the key carries the caller's one-based
    // number, for example 114 gives "Soura114".
    outName [0] =  I18NSupport.getMessage ("Soura"+(++sura));
    return true;
  }

  /**
   * Asks the database for the verse count of sura in the current session and stores it in
   * count[0]. Always returns true, so the result must be judged by the stored count.
   */
  public final boolean getVerseCount(int sura, int [] count)
  {
    // The count comes straight from the database for the current session; no range check on sura
    // is done here.
    count [0] = Globals.g_QDBObj.si_GetverseCount ( session, sura );
    return true;
  }  
  
  //Fills the verse range of a part (8 quarters each); part 0 covers the whole text
  public static boolean getJuzRange ( int part, INQDBSDK$QUARTER_REC outRg)
  {
    // Defaults describe an inverted range, with start sura 114 after end sura 1 and both verses 0.
    // These are the values outRg carries before the database fills it.
    outRg.m_SuraStart = NUMOFSORA;
    outRg.m_VerseStart = 0;
    outRg.m_SuraEnd   = 1;
    outRg.m_VerseEnd   = 0;

    // Part 0 skips the database and spans sura 1 verse 1 through sura NUMOFSORA verse 6.
    if ( part == 0 )
    {
      outRg.m_SuraStart = 1;
      outRg.m_VerseStart = 1;
      outRg.m_SuraEnd = NUMOFSORA;
      outRg.m_VerseEnd = 6;
      return true;
    }

    // One temporary record is reused for both quarter lookups, so the start fields must be copied
    // out before the second call overwrites it.
    INQDBSDK$QUARTER_REC rgObj = new INQDBSDK$QUARTER_REC();

    // First quarter of the part: part 1 gives 1 and part 2 gives 9, since every part covers eight
    // quarters.
    int quarter = ((part * 8) - 7);
    Globals.g_QDBObj.qi_GetRange (quarter, rgObj);
    outRg.m_SuraStart  = rgObj.m_SuraStart;
    outRg.m_VerseStart = rgObj.m_VerseStart;

    // Moves to the part's last quarter: part 1 gives 8 and part 2 gives 16. Only the end fields
    // are read from this second lookup.
    quarter += 7;
    Globals.g_QDBObj.qi_GetRange (quarter, rgObj);
    outRg.m_SuraEnd  = rgObj.m_SuraEnd;
    outRg.m_VerseEnd = rgObj.m_VerseEnd;
    // Returns true for every part number, including negative or oversized ones, because no range
    // check is made before the database calls.
    return true;
  }

  /**
   * Fills caption fields of labels from a table built fresh on every call. Callers read entries by
   * position, so inserting or removing an item shifts every later index, including 18 and 44
   * below.
   */
  public final boolean loadTemplateStrings ( CLangTemplate labels )
  {
    // A local class is used so that its field initializer builds the whole table; every
    // I18NSupport.getMessage call in it runs once each time loadTemplateStrings is called.
    class CLangTemplateStringsVersions
    {
      String [] items =    
         {
             "RTL",
             I18NSupport.getMessage ("\u062a\u0633\u062c\u064a\u0644"),
             "\u0639\u0631\u0636 \u0627\u0644\u0633\u0648\u0631 \u0627\u0644\u0645\u062a\u0627\u062d\u0629 \u0635\u0648\u062a\u064a\u0627 \u0641\u0642\u0637",
             "\u0644\u0627\u062a\u0648\u062c\u062f \u0633\u0648\u0631 \u0645\u062a\u0627\u062d\u0629 \u0635\u0648\u062a\u064a\u0627",
             "\u0639\u0631\u0636 \u0627\u0644\u0646\u0635 \u0623\u0641\u0642\u064a\u0627\u064b",
             I18NSupport.getMessage ("Verses"),
             I18NSupport.getMessage ("Search"),
             I18NSupport.getMessage ("\u0644\u0627 \u062a\u0648\u062c\u062f \u0646\u062a\u0627\u0626\u062c \u0644\u0644\u0628\u062d\u062b..."),
             I18NSupport.getMessage ("SearchRoots"),
             I18NSupport.getMessage (""),
             I18NSupport.getMessage ("\u0639\u062f\u062f \u0627\u0644\u0646\u062a\u0627\u0626\u062c:"),
             I18NSupport.getMessage ("\u062a\u0641\u0633\u064a\u0631"),
             I18NSupport.getMessage ("Bookmark.add"),
             I18NSupport.getMessage ("Quran.about"),
             "\u0642\u0631\u0627\u0621\u0629",
             I18NSupport.getMessage ("Stop"),
             I18NSupport.getMessage ("Volume.increase"),
             I18NSupport.getMessage ("Volume.Decrease"),
             I18NSupport.getMessage ("Show"),
             I18NSupport.getMessage ("Close"),
             "\u062e\u0637:",
             "\u0646\u0633\u062e",
             "\u0643\u0648\u0641\u064a",
             I18NSupport.getMessage ("Quran.Index"),
             "\u062c\u0632\u0621:",
             "\u0627\u0644\u062d\u0632\u0628",
             "\u0631\u0628\u0639",
             "\u0646\u0635\u0641",
             "\u062b\u0644\u0627\u062b\u0629 \u0623\u0631\u0628\u0627\u0639",
             "\u0633\u0648\u0631\u0629:",
             "\u0622\u064a\u0629:",
             "\u062e\u064a\u0627\u0631\u0627\u062a",
             "\u062e\u064a\u0627\u0631\u0627\u062a",
             "\u0644\u063a\u0629 \u0627\u0644\u0648\u0627\u062c\u0647\u0629:",
             "\u0639\u0631\u0636 \u0623\u0631\u0642\u0627\u0645 \u0627\u0644\u0633\u0648\u0631",
             "\u0644\u063a\u0629 \u0627\u0644\u062a\u0631\u062c\u0645\u0629:",
             "\u062e\u064a\u0627\u0631\u0627\u062a \u0627\u0644\u062a\u062d\u0641\u064a\u0638",
             "\u0641\u0639\u0627\u0644",
             "\u0639\u062f\u062f \u0627\u0644\u0645\u0642\u0627\u0637\u0639 \u0641\u064a \u0627\u0644\u0645\u062c\u0645\u0648\u0639\u0629:",
             "\u062a\u0643\u0631\u0627\u0631 \u0627\u0644\u0645\u0642\u0637\u0639:",
             "\u062a\u0643\u0631\u0627\u0631 \u0627\u0644\u0645\u062c\u0645\u0648\u0639\u0629:",
             "\u0645\u0631\u0627\u062c\u0639\u0629 \u062a\u0631\u0627\u0643\u0645\u064a\u0629",
             I18NSupport.getMessage ("Remove"),
             I18NSupport.getMessage ("Done"),
             I18NSupport.getMessage ("Bookmark.cancel"),
             "(\u063a\u064a\u0631 \u0643\u0627\u0645\u0644\u0629 \u0635\u0648\u062a\u064a\u0627)",
             "\u062c\u0645\u064a\u0639 \u0627\u0644\u0623\u062c\u0632\u0627\u0621",
             "(\u063a\u064a\u0631 \u0645\u062a\u0627\u062d\u0629 \u0635\u0648\u062a\u064a\u0627)",
             "",
         };
    }

    // Building the instance runs all of the message lookups before any caption is assigned.
    CLangTemplateStringsVersions strings = new CLangTemplateStringsVersions ();

    // Single-slot holder that is overwritten at each step, so only the values copied into labels
    // survive the walk.
    String [] out = new String [1];
    out [0] = "";
    int [] len_i = new int [1];
    len_i [0] = 255;

    //Walks the string table; only the "Show" and "Bookmark.cancel" captions are stored
    out [0] = strings.items [ 0 ];
    out [0].compareTo ("RTL");
    out [0] = strings.items [ 1 ];
    out [0] = strings.items [ 2 ];
    out [0] = strings.items [ 3 ];
    out [0] = strings.items [ 4 ];
    out [0] = strings.items [ 5 ];
    out [0] = strings.items [ 6 ];
    out [0] = strings.items [ 7 ];
    out [0] = strings.items [ 8 ];
    out [0] = strings.items [ 9 ];
    out [0] = strings.items [ 10 ];
    out [0] = strings.items [ 11 ];
    out [0] = strings.items [ 12 ];
    out [0] = strings.items [ 13 ];
    out [0] = strings.items [ 14 ];
    out [0] = strings.items [ 15 ];
    out [0] = strings.items [ 16 ];
    out [0] = strings.items [ 17 ];
    out [0] = strings.items [ 18 ];
    // Entry 18 is the "Show" message. Both labels receive the same String reference, so showLabel
    // and backLabel always start out identical.
    labels.showLabel = labels.backLabel = out [0];
    out [0] = strings.items [ 19 ];
    out [0] = strings.items [ 20 ];
    out [0] = strings.items [ 21 ];
    out [0] = strings.items [ 22 ];
    out [0] = strings.items [ 23 ];
    out [0] = strings.items [ 24 ];
    out [0] = strings.items [ 25 ];
    out [0] = strings.items [ 26 ];
    out [0] = strings.items [ 27 ];
    out [0] = strings.items [ 28 ];
    out [0] = strings.items [ 29 ];
    out [0] = strings.items [ 30 ];
    out [0] = strings.items [ 31 ];
    out [0] = strings.items [ 32 ];
    out [0] = strings.items [ 33 ];
    out [0] = strings.items [ 34 ];
    out [0] = strings.items [ 35 ];
    out [0] = strings.items [ 36 ];
    out [0] = strings.items [ 37 ];
    out [0] = strings.items [ 38 ];
    out [0] = strings.items [ 39 ];
    out [0] = strings.items [ 40 ];
    out [0] = strings.items [ 41 ];
    out [0] = strings.items [ 42 ];
    out [0] = strings.items [ 43 ];
    out [0] = strings.items [ 44 ];
    // Entry 44 is the "Bookmark.cancel" message. Because this is found by position, adding an item
    // anywhere before it changes which string cancelLabel gets.
    labels.cancelLabel = out [0];
    out [0] = strings.items [ 45 ];
    out [0] = strings.items [ 46 ];
    out [0] = strings.items [ 47 ];
    return true;
  }

  public final boolean initSession()
  {
    // Opens a database session for the current langId. The result replaces any earlier handle and
    // is what getVerseCount later uses.
    session = Globals.g_QDBObj.si_InitSession( langId );
    if ( null == session )
    {
      // A null handle is reported as failure, but it is still stored in session, so any earlier
      // session is lost either way.
      return false;
    }
    return true;
  }

};
