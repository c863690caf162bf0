package AlviRel;

import SelleVia.StringDataInputStream;

import java.io.IOException;

import unnamed.LangEntry;
import unnamed.MapHeader;

/**
 * Reads a language string file in which each language begins with a '§' marker and holds id/text
 * entries, and caches the shared stream and the last loaded language in static fields.
 */
public abstract class INStrResLib {
	public static StringDataInputStream g_IngStrFile = null;
	public static MapHeader g_hLangData = null;

	/**
	 * Parses only the leading decimal digits and stops at the first NUL or non-digit. For example,
	 * "12,abc" gives 12 and "x1" gives -1. Empty or overflowing input makes parseInt throw, so the
	 * result is -1.
	 */
	public static int MyParseInt(String st) {
		String str = new String("");

		int l = 0;
		char ch;
		while ((l < st.length()) && ((ch = st.charAt(l++)) != 0) && (ch >= '0')
				&& (ch <= '9'))
			str = str + ch;
		// The counter l is reused to hold the parse result.
		try {
			l = Integer.parseInt(str);
		} catch (Exception e) {
			l = -1;
		}
		return l;
	}

	/**
	 * Same digit-prefix rule as the String version, applied to the stream. A value of -1 means no
	 * digits were found, or the number was too large for an int.
	 */
	public static int MyParseInt(StringDataInputStream sttemp) {
		String str = new String("");

		int l = 0;
		char ch;
		while ((l < sttemp.available()) && ((ch = sttemp.charAt(l++)) != 0)
				&& (ch >= '0') && (ch <= '9'))
			str = str + ch;
		try {
			l = Integer.parseInt(str);
		} catch (Exception e) {
			l = -1;
		}
		return l;
	}

	/**
	 * Counts the entries of one language block. Each entry ends with '¤' and two more characters,
	 * so three characters are skipped per entry. Counting stops at a '¶' or near the end of the
	 * data. This moves the stream position, so callers must restore it.
	 */
	public static int rs_GetElementsCount(StringDataInputStream sttemp) {
		int lGetElementsCount = 0;

		int lStrSize = sttemp.available();

		try {
			int lOffset;
			while (sttemp.charAt(0) != '¶') {
				++lGetElementsCount;

				// An entry whose terminator is within three characters of the size still available
				// is counted and ends the scan.
				if ((lOffset = sttemp.indexOf('¤')) + 3 >= lStrSize)
					return lGetElementsCount;

				sttemp.skip(lOffset + 3);
				lStrSize -= lOffset + 3;
			}
		} catch (IOException ex) {
			ex.printStackTrace();
			return lGetElementsCount;
		}

		return lGetElementsCount;
	}

	public static int IGSID_LANGDIR = 0x0;
	public static int IGSID_OK = 0x1;
	public static int IGSID_CANCEL = 0x2;

	public static int IGSID_LANG_CODEPAGE = 0xA;
	public static int IGSID_REGISTER = 0x14;

	/* File menu */
	public static int IGSID_FILE = 0x64;
	public static int IGSID_FILE_NEW = 0x65;
	public static int IGSID_FILE_OPEN = 0x66;
	public static int IGSID_FILE_SAVE = 0x67;
	public static int IGSID_FILE_SAVEAS = 0x68;
	public static int IGSID_FILE_PRINT = 0x69;
	public static int IGSID_FILE_PRINT_PREV = 0x6A;
	public static int IGSID_FILE_PRINT_SETUP = 0x6B;
	public static int IGSID_FILE_EXIT = 0x6C;
	public static int IGSID_FILE_CLOSE = 0x6D;
	public static int IGSID_FILE_HIDE = 0x6E;

	/* Edit menu */
	public static int IGSID_EDIT = 0xC8;
	public static int IGSID_EDIT_UNDO = 0xC9;
	public static int IGSID_EDIT_REDO = 0xCA;
	public static int IGSID_EDIT_CUT = 0xCB;
	public static int IGSID_EDIT_COPY = 0xCC;
	public static int IGSID_EDIT_PASTE = 0xCD;
	public static int IGSID_EDIT_SEARSH = 0xCE;
	public static int IGSID_EDIT_DOWNLOAD = 0xCF;
	public static int IGSID_EDIT_DELETE = 0xD0;
	public static int IGSID_EDIT_NETDOWNLOAD = 0xD1;

	/* View menu */
	public static int IGSID_VIEW = 0x12C;
	public static int IGSID_VIEW_TOOLBAR = 0x12D;
	public static int IGSID_VIEW_STATUSBAR = 0x12E;
	public static int IGSID_VIEW_REFRESH = 0x12F;
	public static int IGSID_VIEW_DISPLAY = 0x130;

	public static int IGSID_VIEW_NETDOWNLDMGR = 0x1014;

	/* Tools menu */
	public static int IGSID_TOOLS = 0x190;
	public static int IGSID_TOOLS_OPTIONS = 0x191;
	public static int IGSID_TOOLS_ = 0x28;
	public static int IGSID_TOOLS_PAUSE = 0x192;
	public static int IGSID_TOOLS_RESUME = 0x193;
	public static int IGSID_TOOLS_REMOVE = 0x194;

	public static int IGSID_HELP = 0x258;
	public static int IGSID_HELP_ABOUT = 0x259;
	public static int IGSID_HELP_COMPANY = 0x25A;
	public static int IGSID_HELP_COPYIGHT = 0x25B;

	/* Options menu */
	public static int IGSID_OPTIONS_AMP = 0x321;
	public static int IGSID_OPTIONS = 0x322;
	public static int IGSID_LANG = 0x32A;
	public static int IGSID_CHOOSE_LANG = 0x32B;
	public static int IGSID_RESTART_APP = 0x32C;
	public static int IGSID_FONT = 0x32D;
	public static int IGSID_FONT_NASKH = 0x32E;
	public static int IGSID_FONT_KUFI = 0x32F;
	public static int IGSID_SHOWNUM = 0x366;
	public static int IGSID_VERTICAL_DISPLAY = 0x37A;
	
	/* device and download states */
	public static int IGSID_ACTIVE = 0x385;
	public static int IGSID_DEV_NCNCTD = 0x38E;
	public static int IGSID_DEV_CNCTD = 0x38F;
	public static int IGSID_MAIN_STORAGE = 0x394;
	public static int IGSID_STATE = 0x398;
	public static int IGSID_CMPLT = 0x399;
	public static int IGSID_INCMPLT = 0x39A;
	public static int IGSID_AVAILBL = 0x39B;
	public static int IGSID_UNAVLBL = 0x39C;
	public static int IGSID_DWNLDNG = 0x39D;
	public static int IGSID_PAUSED = 0x39E;
	public static int IGSID_QUEUED = 0x39F;
	public static int IGSID_MOSALSAL = 0x3A2;
	public static int IGSID_PROGRESS = 0x3A3;
	public static int IGSID_CMPLT_2 = 0x3A4;
	public static int IGSID_INCMPLT_2 = 0x3A5;
	public static int IGSID_AVAILBL_2 = 0x3A6;
	public static int IGSID_UNAVLBL_2 = 0x3A7;
	
	/* Q IDs*/
	public static int IGSID_Q_THE_PARTS = 0xFA1;
	public static int IGSID_Q_THE_PART = 0xFA6;
	public static int IGSID_Q_PART = 0xFAA;
	public static int IGSID_Q_PART2 = 0xFAB;
	public static int IGSID_Q_ALHEZB = 0xFA2;
	public static int IGSID_Q_QUARTER = 0xFA3;
	public static int IGSID_Q_2QUARTER = 0xFA4;
	public static int IGSID_Q_3QUARTER = 0xFA5;
	public static int IGSID_Q_FEHRES = 0xFB4;
	public static int IGSID_Q_FEHRES_SEWAR = 0xFB5;
	public static int IGSID_Q_SURA = 0xFB6;
	public static int IGSID_Q_EL_SURA = 0xFB7;
	public static int IGSID_Q_SURA_NAME = 0xFB8;
	public static int IGSID_Q_SURA_NUMBER = 0xFB9;
	public static int IGSID_Q_SURA_VIEWEXIST = 0xFBA;
	public static int IGSID_Q_SURA_SURAEXIST = 0xFBB;
	public static int IGSID_Q_VERSE = 0xFBE;
	public static int IGSID_Q_THE_VERSE = 0xFBF;
	public static int IGSID_Q_VERSE_NUM = 0xFC0;
	public static int IGSID_Q_VERSE_COUNT = 0xFC1;
	public static int IGSID_Q_FROM_VERSE = 0xFC2;
	public static int IGSID_Q_TO_VERSE = 0xFC3;
	public static int IGSID_Q_VERSES = 0xFC4;
	public static int IGSID_Q_REPEAT_OPTIONS = 0xFC9;
	public static int IGSID_Q_SEGMENTS_IN_GROUPS = 0xFCA;
	public static int IGSID_Q_SEGMENT_REPEAT = 0xFCB;
	public static int IGSID_Q_GROUP_REPEAT = 0xFCC;
	public static int IGSID_Q_ACCUM_REV = 0xFCD;
	public static int IGSID_Q_ALL_PARTS = 0xFCE;
	public static int IGSID_Q_SEARCH = 0xFD2;
	public static int IGSID_Q_ROOTSEARCH = 0xFD3;
	public static int IGSID_Q_TRANSEARCH = 0xFD4;
	public static int IGSID_Q_NO_SEARCH_RESULTS = 0xFD5;
	public static int IGSID_Q_HITS = 0xFD6;
	public static int IGSID_Q_TAFSEER = 0xFDC;
	public static int IGSID_Q_TRANS_SELECT = 0xFDE;
	public static int IGSID_Q_ADDBOOKMARK = 0xFE7;
	
	public static int IGSID_Q_PLAY = 0xFF0;
	public static int IGSID_Q_STOP = 0xFF1;
	public static int IGSID_Q_VOLLEVEL  = 0xFF5;
	public static int IGSID_Q_VOLLEVEL_UP  = 0xFF6;
	public static int IGSID_Q_VOLLEVEL_DWN  = 0xFF7;
	
	/* time measurement ids */
	public static int IGSID_Q_TIME  = 0x1005;
	public static int IGSID_Q_SIZE  = 0x1006;
	
	/* audio quality */
	public static int IGSID_Q_AUDIO_QUALITY_HIGH  = 0x1009;	
	public static int IGSID_Q_AUDIO_QUALITY_MED  = 0x100A;
	public static int IGSID_Q_AUDIO_QUALITY_FAIR  = 0x100B;
	
	/* device pquran not installed */
	public static int IGSID_Q_DEVICE_PQURAN_NOT_INSTALLED  = 0x100C;
	
	/* player app */
	public static int IGSID_Q_PLAYER_APP  = 0x100E;
	
	/* sync app */
	public static int IGSID_Q_SYNC_APP  = 0x100F;
	
	/* no free space dialog */
    public static int IGSID_Q_SYNC_NOFREESPACE  = 0x1010;
    
    /* sync version */
    public static int IGSID_Q_SYNC_VERSION  = 0x1011;
    
    /* information about storage space. */
    /* free space of storage */
    public static int IGSID_Q_FREE_KB  = 0x1012;
    /* size of the selection */
	public static int IGSID_Q_SLCTD_KB  = 0x1013;
	
	public static int IGSID_Q_DWNLD_MGR  = 0x1014;
	public static int IGSID_Q_COULDNT_DWNLD_FILE_MSG  = 0x1015;
    public static int IGSID_Q_COULDNT_CONCT_PPC_MSG  = 0x1016;
    public static int IGSID_Q_COULDNT_CONCT_TO_SRVR  = 0x1017;

	public static int IGSID_STORE_SIZE  = 0x1018;
	public static int IGSID_FREE_SPACE = 0x1019;
	
	/* parts names */
	public static int IGSID_Q_PART_0 = 0x107C;
	public static int IGSID_Q_PART_1 = IGSID_Q_PART_0 + 1;
	public static int IGSID_Q_PART_30 = IGSID_Q_PART_0 + 30;
	/* sura names */
	public static int IGSID_Q_SURA_0 = 0x10CC;
	public static int IGSID_Q_SURA_1 = IGSID_Q_SURA_0 + 1;
	public static int IGSID_Q_SURA_114 = IGSID_Q_SURA_0 + 114;

	public static int CP_ACP = 0; 
	
	/**
	 * 
	* @param sttemp  StringDataInputStream
	* @param nLangId : uint 
	* @return the language data, or null if the language was not found
	 */
	public static Object rs_ExtractLangData(StringDataInputStream sttemp, int nLangId) {
		
		MapHeader pLangData = null;
		// Find the correct language first
		int lLangId = 0;
		int lOffset = 0; // to be the Offset of langauge start
		int lElements = 0; // to hold number of language elements
		try {
			do {
				lOffset = sttemp.indexOf('§');
				if (lOffset == -1)
					break;

				sttemp.skip(lOffset + 1);
				lLangId = MyParseInt(sttemp);

				if (nLangId == lLangId) {
					// Found it, now get the lang data
					sttemp.skip(sttemp.indexOf('\n') + 1);
					lOffset = sttemp.getPosition();

					lElements = rs_GetElementsCount(sttemp);
					// A matching block with no entries is skipped, and the search carries on to
					// the next '§'.
					if (lElements == 0)
						continue;

					String[] buff = new String[1];
					// A limit of 10 means any code-page text of 10 or more characters comes back
					// in truncated form.
					int[] buffSize = { 10 };

					pLangData = new MapHeader();
					pLangData.entries = new LangEntry[lElements];

					// The language id is kept in langId, which rs_LoadLangData compares to decide
					// whether its cache can be reused.
					pLangData.langId = nLangId;
					pLangData.size = lElements; // Number of elements

					// Rewinds to the first entry, because counting moved the stream past the
					// block.
					sttemp.setPosition(lOffset);
					// Read the id and text of each element
					for (int j = 0; j < lElements; ++j) {

						pLangData.entries[j] = new LangEntry();

						pLangData.entries[j].id = MyParseInt(sttemp);

						sttemp.skip(sttemp.indexOf(',') + 1);

						lOffset = sttemp.indexOf('¤');
						pLangData.entries[j].text = sttemp.substring(0, lOffset);

						// Skips the text, the '¤' and the two characters after it, so the next
						// read begins at the next id.
						sttemp.skip(lOffset + 3);
					}

					buffSize[0] = 10;
					rs_GetStringFromID(pLangData, IGSID_LANG_CODEPAGE, buff, buffSize);

					pLangData.codePage = MyParseInt(buff[0]);

					return pLangData;
				}
			} while (sttemp != null);

			// no language found according to nLangId if reach here,
			// so reset to start.
			sttemp.reset();
		} catch (IOException ex) {
			ex.printStackTrace();
		}
		return pLangData;
	}

	/*
	 * Enumerates the languages in the string file, calling the enumerator for
	 * each one. Returns the number of languages found, or -1 on error.
	 */
	public static int rs_EnumLangsInStrFile(String sttemppath,
			LangIdEnumerator pfnEnum, Object lpParam) {
		int nRes = 0;
		try {

			StringDataInputStream sttemp;

			if (g_IngStrFile == null) {
				g_IngStrFile = new StringDataInputStream(sttemppath);
				sttemp = g_IngStrFile;
			} else {
				g_IngStrFile.reset();
				sttemp = g_IngStrFile;
			}

			int nRes1;
			// Split until a language ID is found
			while ((nRes1 = sttemp.indexOf('§')) != -1) {

				sttemp.skip(nRes1 + 1);

				// parse for Id
				int id = MyParseInt(sttemp);
				sttemp.skip(sttemp.indexOf(',') + 1);
				nRes1 = sttemp.indexOf(',');

				String lpszIsoCode = sttemp.substring(0, nRes1);

				sttemp.skip(nRes1 + 1);
				String lpszLong;
				nRes1 = sttemp.indexOf(',');
				lpszLong = sttemp.substring(0, nRes1);

				sttemp.skip(nRes1 + 1);
				if (pfnEnum != null) {
					// There is procedure

					nRes1 = pfnEnum.EnumLangsInSTRFileProc(id, lpszIsoCode,
							lpszLong, lpParam);

				}
				nRes++; // Increament the language found

			} // While

			// The stream is closed after the scan, while g_IngStrFile still refers to it.
			sttemp.close();
			sttemp = null;
			System.gc();

		} catch (IOException ex) {
			ex.printStackTrace();
			return -1;
		}

		return nRes;
	}

	/**
	 * rs_LoadLangData
	 * 
	 * @param String
	 *            sttemppath
	 * @param int
	 *            nLangId
	 * @return Object
	 */
	public static Object rs_LoadLangData(String sttemppath, int nLangId) {
		Object pLangData = null;
		// We load the file once and search for desired Id
		// if found we return the corresponding object
		// if not we return null

		if (g_hLangData != null) {
			if (g_hLangData.langId == nLangId)
				return g_hLangData;
			else
				g_hLangData = null;
		}

		try {
			// Cache the STR file content and reset to it
			StringDataInputStream sttemp;

			if (g_IngStrFile == null) {
				// the file not loaded yet so load it
				g_IngStrFile = new StringDataInputStream(sttemppath);
				sttemp = g_IngStrFile;
			} else {
				// the file is loaded so reset to it

				g_IngStrFile.reset();

			sttemp = g_IngStrFile;
			}

			//extract the language data that matches nLangId
			pLangData = rs_ExtractLangData(sttemp, nLangId);

			sttemp.close();

		} catch (IOException ex) {
			ex.printStackTrace();
			return null;
		}

		if (g_hLangData == null)
			g_hLangData = (MapHeader) pLangData;

		return pLangData;

	}

	/**
	 * rs_DeleteLangData
	 * 
	 * @param Object
	 *            pLangData
	 */
	public static void rs_DeleteLangData(Object pLangData) {
		// nothing to free
		return;

	}

	/**
	 * rs_SearchStringIDAfterIndex
	 * 
	 * @param Object
	 *            pLangData
	 * @param int
	 *            uStringID - the string ID to search for.
	 * @param int
	 *            nStartIndex - 0 based to start the search from
	 * @param String[]
	 *            lpszString
	 * @param int[]
	 *            nMaxChars - passing by reference to give the needed size if
	 *            needed
	 * @return int - the length of the found string, or 0 if not found or if
	 *         nMaxChars is not enough (then nMaxChars holds the needed size)
	 */
	public static int rs_SearchStringIDAfterIndex(Object pLangData, int uStringID,
			int nStartIndex, String[] lpszString, int[] nMaxChars) {

		int nChrs;
		// search for item but we start from nStartIndex

		MapHeader pSTT = (MapHeader) pLangData;

		// nStartIndex is used as given, so a negative value throws ArrayIndexOutOfBoundsException.
		for (int i = nStartIndex; i < pSTT.size; ++i) {
			if (pSTT.entries[i].id == uStringID) {
				nChrs = pSTT.entries[i].text.length();
				if (nMaxChars[0] <= nChrs) {
					nMaxChars[0] = nChrs + 1;
					return 0;
				}

				lpszString[0] = new String(pSTT.entries[i].text);
				return nChrs;
			}
		}

		return 0;

	}

	/**
	 * rs_GetStringFromIndex gets the string at the given index of the
	 * language data
	 * 
	 * @param Object
	 *            pLangData
	 * @param int
	 *            nIndexNumber
	 * @param String[]
	 *            lpszString
	 * @param int[]
	 *            nMaxChars - to return the needed length if not enough
	 * @return int
	 */
	public static int rs_GetStringFromIndex(Object pLangData, int nIndexNumber,
			String[] lpszString, int[] nMaxChars)
	{
		int nChrs;
		MapHeader pSTT = (MapHeader) pLangData;

		if (pSTT == null)
		{
			lpszString[0] = new String("Lang not found");
			return 0;
		}

		// An index equal to size falls through to return 0, the same as one larger than size. A
		// negative index throws.
		if (nIndexNumber > pSTT.size)
			return 0;

		if (nIndexNumber < pSTT.size)
		{
			// Not exceeded we still have room
			nChrs = pSTT.entries[nIndexNumber].text.length();
			if (nMaxChars[0] <= nChrs)
			{
				nMaxChars[0] = nChrs + 1;
				return 0;
			} else
			{
				lpszString[0] = new String(pSTT.entries[nIndexNumber].text);
				return nChrs;

			}

		}

		return 0;

	}

	/**
	 * rs_GetStringIndexFromID this function gets the index of given string index
	 * in lang data structure
	 * 
	 * @param Object
	 *            pLangData
	 * @param int
	 *            uStringID
	 * @return int idex OR -1 if not found
	 */
	public static int rs_GetStringIndexFromID(Object pLangData, int uStringID) {

		MapHeader pSTT = (MapHeader) pLangData;
		if (pSTT == null)
			return -1;

		// Loop until we reach the end of the array
		for (int i = 0; i < pSTT.size; ++i) {

			if (pSTT.entries[i].id == uStringID)
				return i;
		} // the for

		return -1;
	}

	/**
	 * rs_GetStringFromID searches for the string ID in the language data and
	 * returns the corresponding string and its length.
	 * 
	 * @param Object
	 *            pLangData
	 * @param int
	 *            uStringID
	 * @param String[]
	 *            lpszString
	 * @param int[]
	 *            nMaxChars - by ref to return needed length if not enough
	 * @return int
	 * 
	 */
	public static int rs_GetStringFromID(Object pLangData, int uStringID,
			String[] lpszString, int[] nMaxChars) {

		int nChrs;
		MapHeader pSTT = (MapHeader) pLangData;

		if (pSTT == null) {
			lpszString[0] = new String("Lang not found");
			return 0;
		}
		// Loop until we reach the end of the array
		for (int i = 0; i < pSTT.size; ++i) {

			if (pSTT.entries[i].id == uStringID) {
				// Found it

				nChrs = pSTT.entries[i].text.length();

				lpszString[0] = new String(pSTT.entries[i].text);
				// On overflow, the copy keeps its full length: the slot at nMaxChars-1 is set to
				// NUL and the two before it to '.'. For example, with "Hello world" and 6, the
				// result is "Hel..\0world" and nMaxChars[0] becomes 12. nMaxChars[0] must be at
				// least 3, or the index goes negative.
				if (nMaxChars[0] <= nChrs) {
					// return the needed length
					// cut at nMaxChars and end the visible text with ".."
					char[] cr = lpszString[0].toCharArray();
					cr[nMaxChars[0] - 1] = '\0';
					cr[nMaxChars[0] - 2] = cr[nMaxChars[0] - 3] = '.';
					lpszString[0] = String.valueOf(cr);

					nMaxChars[0] = nChrs + 1;
					return 0;
				} else
					return nChrs;
			}

		} // the for
		return 0;
	}

	/**
	 * The code page is held in the codePage field, which rs_ExtractLangData set. CP_ACP (0) is
	 * returned when no language is loaded.
	 */
	public static int rs_GetLangCodePage(Object pLangData) {

		MapHeader pSTT = (MapHeader) pLangData;

		if (pSTT != null)
			return pSTT.codePage;
		else
			return CP_ACP;
	}
	
};
