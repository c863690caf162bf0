/*
 * Reads recitation timing data from resource files under "/Res/Data/" and maps between playback
 * times, intervals and verse ranges. These files are the per-sura media tables (qmfd.mfd), the
 * sura index (st file), page times (qpmt.pt) and the quarter table (qtbl.qt). Handles go out as
 * Object and are cast back, so sf_LoadSuraData must come before fi_LoadMediaFileData,
 * sf_GetSuraMediaFileData and sf_GetVerseRangeFromTime on the same handle. Instance state is
 * shared across calls: a lock-counted language cache (langResCache), a counted shared session
 * (indexSession, sessionRefCount), a per-sura offset table (suraOffsets) and a lazily loaded
 * quarter table (lpqir). Strings are fetched through INStrResLib between paired GethResData and
 * ReleasehResData calls.
 */
package AlviRel;

import SelleVia.CachedDataInputStream;
import SelleVia.GeneralUtils;

import java.io.IOException;

public class INQDBSDK {
	
	
	/**
	 * Fixed table sizes: suraOffsets and the session's sura records use SURA_COUNT, and the
	 * quarter binary search starts from QUARTER_COUNT.
	 */
	public static int SURA_COUNT = 114;
	public static int QUARTER_COUNT = 240;
	
	/**
	 * Status codes of the int methods; sf_GetMediaFileName and gf_GetMediaFileInfo return
	 * RESULT_UNSUPPORTED, which sf_GetVerseRange passes on to its caller.
	 */
	public static int RESULT_SUCCESS = 9;
	public static int RESULT_UNSUPPORTED = 8;
	public static int RESULT_ERROR = 16;
	
	public static String GetQuranDirectory(){
		return "";
	}
	
	/**
	 * Reports every file as available without looking at fileName.
	 */
	public static boolean IsFileAvailable(String fileName){
		
		return true;
		
	}
	
	//
	// Code related to retrieving strings from resource file
	//
	
	public INQDBSDK$LANG_RESDATA langResCache = null; // cache for the last gethResData call
		
	/**
	 * Returns the string data handle for langId and fills resdata with it, the string indexes of
	 * part 1 and sura 1, and the language id. On a cache hit the cached record is copied and its
	 * lock count raised; otherwise the data is loaded. It replaces the cache only when the cache
	 * holds no locks, and the old cached data is deleted first. Every call must be paired with
	 * ReleasehResData on the returned handle.
	 */
	public Object GethResData(int langId, INQDBSDK$LANG_RESDATA resdata)
	{
	    // search for the local cache resource handle. We'll keep a local cache of the last
	    // resource file so that it won't be read over and again every time
	    // a single string from the resource file is being read.
	    if (langResCache == null)
	    	langResCache = new INQDBSDK$LANG_RESDATA();
	  
	    if (langResCache.ResDataLangID == langId)
	    {
	        // the caching is working and the right resource handle is found.
	        // increase the reference count and let the caller know that
	        // he doesn't need to read the resource stream
	        langResCache.cResLangLocks++;
	        resdata.copyFrom(langResCache); 
	        return langResCache.hLangResStringData;
	    }
	  
	    resdata.hLangResStringData = lf_LoadLangData(langId);
	    
	    // These start indexes let callers reach part N as iFirstPartIndex + N - 1 and sura N as
	    // iFirstSuraIndex + N - 1, as gf_GetPartName and si_GetName do.
	    resdata.iFirstPartIndex = INStrResLib.rs_GetStringIndexFromID(resdata.hLangResStringData, INStrResLib.IGSID_Q_PART_1);
	    resdata.iFirstSuraIndex = INStrResLib.rs_GetStringIndexFromID(resdata.hLangResStringData, INStrResLib.IGSID_Q_SURA_1);
	    resdata.ResDataLangID = langId;
	  
	  
	    // save the new resource handle to the local cache.
	    if (langResCache.cResLangLocks == 0)
	    {
	        // we only save the last handle in case all locks were
	        // already released.
	        resdata.cResLangLocks = 1;
	        if (langResCache.hLangResStringData != null)
	          lf_DeleteLangData(langResCache.hLangResStringData);
	    
	        // A fresh record keeps the cache separate from the caller's resdata, so later lock
	        // changes on the cache do not show in the caller's copy.
	        langResCache = new INQDBSDK$LANG_RESDATA();
	          
	        langResCache.copyFrom(resdata);
	    }
	    
	    return resdata.hLangResStringData;
	}
	  
	/**
	 * Handles are matched to the cache by reference, not by language. A cached handle with locks
	 * left loses one lock. At zero locks its data is deleted and the cache emptied, so the next
	 * GethResData builds a new cache record. Any other handle is deleted at once.
	 */
	public void ReleasehResData(Object hStringData)
	{
	    if (langResCache.hLangResStringData == hStringData)
	    {
	        // this handle belongs to the local cache. decrease the
	        // reference count.
	        if (langResCache.cResLangLocks != 0)
	            langResCache.cResLangLocks--;
	        else
	        {
	          lf_DeleteLangData(hStringData);
	          langResCache = null;
	        }
	    }
	    else
	    {
	        // not the same handle. release the resource stream
	    	
	    	INStrResLib.rs_DeleteLangData(hStringData);
	    }
	}
	
	/**
	 * Results of gf_IsSuraComplete.
	 */
	public static int SURA_STATUS_NONE = 0;
	public static int SURA_STATUS_PARTIAL = 1;
	public static int SURA_STATUS_COMPLETE = 2;
	    
	
	/**
	 * Reads big-endian shorts until the stream runs out or shorts is full, converting each one
	 * with hton. It returns the number of bytes read, not the number of shorts read. It returns 0
	 * when an IOException occurs.
	 */
	public static int readShorts(CachedDataInputStream file, short[] shorts)
	{
		int byteCount = 0;
		try
		{
			byteCount = file.available();
			// available() caps the read, so at most shorts.length shorts are filled, and an odd
			// trailing byte stays unread because byteCount / 2 rounds down: with 7 bytes available
			// and room for 10 shorts, 3 shorts are read.
			if (byteCount > shorts.length * 2)
			  byteCount = shorts.length * 2;
			
			for (int i = 0; i < (byteCount / 2); i++)
			{
				shorts[i] = (GeneralUtils.hton(file.readShort()));
			}
		} catch (IOException e) {
			e.printStackTrace();
			return 0;
		}
		
		return byteCount;
	}
	
	/**
	 * Loads media file iMediaFile (1-based) of a sura handle from sf_LoadSuraData. lpirs gets the
	 * raw interval durations and lpStops their running totals, so lpStops[i] is the end time of
	 * interval i. Returns null for a null handle.
	 */
	public Object fi_LoadMediaFileData(Object SuraHandle, int iMediaFile)
	{
	    INQDBSDK$MEDIA_FILE_DATA result = null;
	
	    INQDBSDK$QMFD_SURA_FILE handle = (INQDBSDK$QMFD_SURA_FILE) SuraHandle;
	   
	    int k;
	    
	    // 1-based file number to 0-based index into lpIntervalsOffset.
	    k = iMediaFile - 1;
	    
	    short auTime;
	
	    if (handle != null)
	    {
	        int i = 0;
	        int SuraTime = 0;
	
	        result = new INQDBSDK$MEDIA_FILE_DATA();
	
	        // dwFileSize is in bytes, so the short buffer holds dwFileSize / 2 entries, while
	        // lpStops gets one end time per record.
	        result.lpirs = new short[handle.lpIntervalsOffset[k].dwFileSize / 2];
	        result.lpStops = new int[handle.lpIntervalsOffset[k].dwRecordsCount];
	
	        result.iSuraIndex = handle.Qmfd_Header.iSuraIndex;
	        result.iReciterID = handle.Qmfd_Header.ReciterID;
	        result.iMediaFile = iMediaFile;
	        result.dwFileSize = handle.lpIntervalsOffset[k].dwFileSize;
	
	        result.dwDuration = handle.lpIntervalsOffset[k].dwDuration;
	        result.dwRecordsCount = handle.lpIntervalsOffset[k].dwRecordsCount;
	
	        // The interval data follows the sura section's header (16 bytes), its cVerses + 1 verse
	        // records (16 bytes each) and its cMediaFiles offset records (12 bytes each), one media
	        // file after another, so the stream is moved to the data of file k for readShorts.
	        try {
				handle.hfile.reset();
				// dwOffset counts from the same base as dwFileOffset, hence the reset before skip.
				// For example, cVerses 7 and cMediaFiles 2 put file 1's data 16 + 8*16 + 2*12 =
				// 168 bytes past dwFileOffset, and file 2 starts file 1's dwFileSize further on.
				int dwOffset = handle.dwFileOffset + 16 + (handle.Qmfd_Header.cVerses + 1) * 16 + handle.Qmfd_Header.cMediaFiles * 12;
				for (i = 0; i < k; i++)
					dwOffset += handle.lpIntervalsOffset[i].dwFileSize;
				handle.hfile.skip(dwOffset);
			} catch (IOException e1) {
				e1.printStackTrace();
			}
	        
	        readShorts(handle.hfile, result.lpirs);
	       
	
	        // Running sum of durations: 100, 250 and 80 give stops of 100, 350 and 430; only the
	        // first dwRecordsCount entries are summed.
	        for (i = 0; i < result.dwRecordsCount; i++)
	        {
	            auTime = result.lpirs[i];
	            result.lpStops[i] = (SuraTime += auTime);           
	            
	        }
	    }
	
	    return result;
	}
	
	
	/**
	 * Drops both arrays; fi_GetInterval and fi_GetIntervalIndexFromTime need them, so this call
	 * comes only after they are done with the file.
	 */
	public void fi_CloseMediaFile(Object pMediaFile)
	{
		INQDBSDK$MEDIA_FILE_DATA file = (INQDBSDK$MEDIA_FILE_DATA) pMediaFile;
	    file.lpirs = null;
	    file.lpStops = null;
	}
	
	/**
	 * Begin is derived as end minus duration: with stops 100, 350, 430 and lpirs[2] = 80, interval
	 * 2 spans 350 to 430. IntervalIndex is 0-based and unchecked, and the next index is returned
	 * so callers can step through the intervals.
	 */
	public int fi_GetInterval(Object pMediaFile, int IntervalIndex, INQDBSDK$INTERVAL_REC IntervalData)
	{
	    INQDBSDK$MEDIA_FILE_DATA mediaFile = (INQDBSDK$MEDIA_FILE_DATA) pMediaFile;
	    
	    IntervalData.m_end = mediaFile.lpStops[IntervalIndex];
	    
	    IntervalData.m_duration = mediaFile.lpirs[IntervalIndex];
	    IntervalData.m_Begin = IntervalData.m_end - IntervalData.m_duration;
	
	    return (IntervalIndex + 1);
	}
	
	/**
	 * Opens qmfd.mfd in the folder named from the low byte of iSuraIndex and reads the sura offset
	 * table unless it is already held for this sura. It then seeks to entry MediaFileIndex - 1 of
	 * that table and reads the section header, cVerses + 1 verse records and cMediaFiles interval
	 * offset records. Returns null if the file can't be opened or read. The returned handle keeps
	 * the stream for later seeks until sf_CloseSuraData.
	 */
	public Object sf_LoadSuraData(int iSuraIndex, int MediaFileIndex)
	{
	    INQDBSDK$QMFD_SURA_FILE handle = null;
	    CachedDataInputStream file = null;
	    
	    String filename = "/Res/Data/" + GeneralUtils.IntFormat(iSuraIndex & 0x000000ff, 3) + "/qmfd.mfd";
	    
	    try
	    {
	        file = new CachedDataInputStream(filename);
	    }
	    catch (IOException exc)
	    {
	    	exc.printStackTrace();
	    }
	
	    if (file != null)
	    {
	    	 handle = new INQDBSDK$QMFD_SURA_FILE();
	        handle.hfile = file;      
	
	        // The sura offset table is read from the file opened, and then shared by later calls on
	        // this instance for the same sura; another sura's file holds its own table.
	        if (!suraOffsetsLoaded || suraOffsetsSura != iSuraIndex)
	        {
	            try
	            {
	            	// The table is read from the stream as just opened, before the reset and skip
	            	// below move it.
	            	for (int i = 0; i < suraOffsets.length; i++)
	            	{
	            		suraOffsets[i] = new INQDBSDK$QMFDCOMPOSITEHEADER();
	            		suraOffsets[i].readEntry(file);
	            	}
	            }
	            catch (IOException exc)
	            {
	            	exc.printStackTrace();
	                return null;
	            }
	
	            suraOffsetsLoaded = true;
	            suraOffsetsSura = iSuraIndex;
	        }
	
	        try
	        {
	            int i;
	         
	            //read the suraoffsetheaders table to get pointer file suraX.mfd
	            
	            
	            handle.hfile.reset();
	            handle.hfile.skip(suraOffsets[MediaFileIndex - 1].m_dwFileOffset);
	
	            handle.Qmfd_Header = new INQDBSDK$SURA_FILE_HEADER();
	            handle.Qmfd_Header.readHeader(handle.hfile);
	            // One record more than cVerses is read, so later lookups may index lpVerses from 0
	            // up to cVerses inclusive.
	            handle.lpVerses = new INQDBSDK$SURA_VERSE_RECORD[handle.Qmfd_Header.cVerses + 1];
	          
	            for (i = 0; i < handle.Qmfd_Header.cVerses + 1; i++)
	            {
	            	
	            	handle.lpVerses[i] = new INQDBSDK$SURA_VERSE_RECORD();
	            	handle.lpVerses[i].readRecord(handle.hfile);
	            }
	          
	            handle.lpIntervalsOffset = new INQDBSDK$INTERVAL_OFFSET_RECORD[handle.Qmfd_Header.cMediaFiles];
	          
	            for (i = 0; i < handle.Qmfd_Header.cMediaFiles; i++)
	            {
	            	handle.lpIntervalsOffset[i] = new INQDBSDK$INTERVAL_OFFSET_RECORD();
	            	handle.lpIntervalsOffset[i].readOffsetRecord(handle.hfile);
	            }
	
	        }
	        catch(IOException exc){
	        	 exc.printStackTrace();
	        	 return null;
	        }
	
	        // Kept so that fi_LoadMediaFileData can find interval data relative to this section.
	        handle.dwFileOffset = suraOffsets[MediaFileIndex - 1].m_dwFileOffset;
	    }
	
	    // probably should lock here the qmfdsurafile structure
	    // for thread synchronization
	
	    return handle;
	}
	
	/**
	 * Closes the stream and drops the verse and offset tables, leaving Qmfd_Header; the seek and
	 * verse lookups need those tables, so none may follow on this handle.
	 */
	public void sf_CloseSuraData(Object SuraHandle)
	{
	    INQDBSDK$QMFD_SURA_FILE handle = (INQDBSDK$QMFD_SURA_FILE) SuraHandle;
	
	    if (handle.hfile != null)
	    {
	    	try {
				handle.hfile.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
	        handle.hfile = null;
	    }
	
	    if (handle.lpIntervalsOffset!= null)
	        handle.lpIntervalsOffset = null;
	
	    if (handle.lpVerses != null)
	        handle.lpVerses = null;
	}
	
	/**
	 * Leaves outName and inoutSize untouched.
	 */
	public int sf_GetMediaFileName(int ReciterID, Object SuraHandle, int MediaFileIndex, String[] outName, int[] inoutSize)
	{
	    return RESULT_UNSUPPORTED;
	}
	
	/**
	 * Finds the run of verse records whose m_FilePart equals m_FileIndex, so records must be
	 * ordered by file part. The first loop skips earlier files and the second walks to the end of
	 * the run. With parts 1,1,2,2,2,3 and m_FileIndex 2, i stops at 2 and then at 5, giving
	 * records 2 to 4, from record 2's m_SegFrom to record 4's m_SegTo. Returns false for index 0
	 * or above cMediaFiles.
	 */
	public boolean sf_GetSuraMediaFileData(Object SuraHandle, int m_FileIndex, INQDBSDK$VERSE_REC inoutData)
	{
	    INQDBSDK$QMFD_SURA_FILE handle = (INQDBSDK$QMFD_SURA_FILE) SuraHandle;
	    int i = 0;
	
	    boolean result = false;
	
	    if (m_FileIndex != 0 && m_FileIndex <= handle.Qmfd_Header.cMediaFiles)
	    {
	        result = true;
	        
	        inoutData.m_FileIndex = m_FileIndex;
	        
	        for (i = 0; i <= handle.Qmfd_Header.cVerses && m_FileIndex > handle.lpVerses[i].m_FilePart; i++) ;
	        
	        inoutData.m_VerseFrom = handle.lpVerses[i].m_versenumber;
	        inoutData.m_IntervalFrom = handle.lpVerses[i].m_SegFrom;
	      
	        for (; i <= handle.Qmfd_Header.cVerses && m_FileIndex == handle.lpVerses[i].m_FilePart; i++) ;
	
	        inoutData.m_verseto = handle.lpVerses[i - 1].m_versenumber;
	        inoutData.m_IntervalTo = handle.lpVerses[i - 1].m_SegTo;
	    }
	
	    return result;
	}
	
	/**
	 * Returns the first interval whose end time is at or after timeIndex, or -1 when the time is
	 * past every stop: with stops 100, 350, 430, time 350 gives 1 and time 351 gives 2.
	 */
	public int fi_GetIntervalIndexFromTime(Object pMediaFile, int timeIndex)
	{
	    int i = 0;
	
	    INQDBSDK$MEDIA_FILE_DATA mediaFile = (INQDBSDK$MEDIA_FILE_DATA) pMediaFile;
	
	    for (i = 0; i < mediaFile.dwRecordsCount && timeIndex > mediaFile.lpStops[i]; i++) ;
	    if (i == mediaFile.dwRecordsCount)
	        return -1;
	    else
	        return i;
	}
	
	public static int min(int x, int y)
	{
	    return (x < y) ? x : y;
	}
	
	/**
	 * Maps a time in the media file to the verse playing then. It finds the interval, limits the
	 * search to the file's verse run from sf_GetSuraMediaFileData, and skips verses whose segments
	 * both start and end before that interval. Returns the verse number, or -1 when the time
	 * exceeds dwDuration, the file index is rejected or the found verse starts after the interval.
	 */
	public int sf_GetVerseRangeFromTime(Object SuraHandle, Object MediaFileHandle, int timeIndex, INQDBSDK$VERSE_REC inoutData)
	{
	    int i = 0;
	
	    INQDBSDK$QMFD_SURA_FILE SuraData;
	    INQDBSDK$MEDIA_FILE_DATA MediaFileData;
	
	    INQDBSDK$VERSE_REC tVerseRec;
	
	    SuraData = (INQDBSDK$QMFD_SURA_FILE) SuraHandle;
	    MediaFileData = (INQDBSDK$MEDIA_FILE_DATA) MediaFileHandle;
	
	    if (timeIndex > MediaFileData.dwDuration)
	        return -1;
	
	    int IntervalIndex = fi_GetIntervalIndexFromTime(MediaFileData, timeIndex);
	
	    tVerseRec = new INQDBSDK$VERSE_REC();
	
	    if (!sf_GetSuraMediaFileData(SuraHandle, MediaFileData.iMediaFile, tVerseRec))
	        return -1;
	
	    for (i = tVerseRec.m_VerseFrom; i < tVerseRec.m_verseto && SuraData.lpVerses[i].m_SegFrom < IntervalIndex && SuraData.lpVerses[i].m_SegTo < IntervalIndex && i < SuraData.Qmfd_Header.cVerses; i++) ;
	
	    if (i > tVerseRec.m_verseto || SuraData.lpVerses[i].m_SegFrom > IntervalIndex)
	        return -1;
	
	    int FromVerseNumber = SuraData.lpVerses[i].m_versenumber;
	
	    if (inoutData != null)
	    {
	        inoutData.m_VerseFrom = SuraData.lpVerses[i].m_versenumber;
	        // Following verses that start at or before the interval share it; i-- steps back to
	        // the last of them, and min keeps the index within m_verseto.
	        for (i++; i <= tVerseRec.m_verseto && i <= SuraData.Qmfd_Header.cVerses && SuraData.lpVerses[i].m_SegFrom <= IntervalIndex; i++) ;
	        i--;
	        inoutData.m_verseto = SuraData.lpVerses[min(i, tVerseRec.m_verseto)].m_versenumber;
	    }
	
	    return FromVerseNumber;
	}
	
	/**
	 * Fills inoutData from the single record at Index: from and to are that verse, the intervals
	 * are its segment bounds and the file is its m_FilePart. Index above cVerses, or Index 0 with
	 * a zero file part, gives RESULT_ERROR. Otherwise the sf_GetMediaFileName result is returned
	 * and m_FileName stays null.
	 */
	public int sf_GetVerseRange(Object SuraHandle, int Index, INQDBSDK$VERSE_REC inoutData)
	{
	    INQDBSDK$QMFD_SURA_FILE handle = (INQDBSDK$QMFD_SURA_FILE) SuraHandle;
	    int result;
	    int[] BufSize = new int[1];
	    String [] TempBuf  = new String[1];
	    INQDBSDK$SURA_VERSE_RECORD VerseRec;
	   
	    TempBuf[0] = null;  
	    BufSize[0] = 0;
	    
	    if (Index > handle.Qmfd_Header.cVerses)
	    {
	        return (RESULT_ERROR);
	    }
	
	    if (Index == 0)
	    {
	        if (handle.lpVerses[0].m_FilePart == 0)
	            return (RESULT_ERROR);
	    }
	
	    VerseRec = handle.lpVerses[Index];
	
	    inoutData.m_VerseFrom = VerseRec.m_versenumber;
	    inoutData.m_FileIndex = VerseRec.m_FilePart;
	
	    result = sf_GetMediaFileName(handle.Qmfd_Header.ReciterID, SuraHandle, inoutData.m_FileIndex, TempBuf, BufSize);
	    inoutData.m_FileName = TempBuf[0];
	        
	    inoutData.m_IntervalFrom = VerseRec.m_SegFrom;
	    inoutData.m_IntervalTo = VerseRec.m_SegTo;
	    inoutData.m_verseto = VerseRec.m_versenumber;
	
	    return result;
	}
	
	/**
	 * Returns a sura index session shared through indexSession and counted by sessionRefCount.
	 * langid 0 reuses the current session, or returns null if none exists, without loading. The
	 * same langid reuses it. A different langid closes the current session only at count 0, then
	 * reads SURA_COUNT records from the st file. A new session becomes indexSession only when none
	 * is held; otherwise it is returned unshared.
	 */
	public Object si_InitSession(int langid)
	{
	    INQDBSDK$SURA_INDEX_SESSION session = null;
	    CachedDataInputStream file = null;
	    
	    
	    String filename = null;
	    int fsize;
	
	    if (langid == 0)
	    {
	        if (indexSession != null)
	            sessionRefCount++;
	        return indexSession;
	    }
	
	    if (indexSession != null)
	    {
	        if (indexSession.langid == langid)
	        {
	            sessionRefCount++;
	            return indexSession;
	        }
	        else
	        {
	            // check whether there are other thread 
	        	//using the global si and if not
	        	//clear it up
	            if (sessionRefCount == 0)
	            {
	                // indexSession is cleared first so si_CloseSession takes its release path
	                // instead of lowering the count.
	                Object session2close = indexSession;
	                indexSession = null;
	                si_CloseSession(session2close);
	            }
	        }
	    }
	    
	    filename = "/Res/Data/" + "st" + GeneralUtils.IntFormatX(1, 4) + ".st";        // (hardcode 1)
	  	
	    try
	    {
	        file = new CachedDataInputStream(filename);
	        fsize = file.available();
	 
	        session = new INQDBSDK$SURA_INDEX_SESSION();
	
	        session.cFileSize = fsize;
	        session.langid = langid;
	        session.readSuraRecords(file, SURA_COUNT);
	      
	        file.close();
	    }
	    catch (IOException exc)
	    {
	    	exc.printStackTrace();
	    	return null;
	    }
	      
	    if (indexSession == null)
	    {
	        indexSession = session;
	        sessionRefCount = 1;
	    }
	
	    return session;
	}
	
	/**
	 * For the shared session with a count above 0, only lowers the count and leaves it in
	 * indexSession. Any other session, or the shared one at count 0, gets a GethResData call
	 * followed by ReleasehResData on that handle. Returns false only for null.
	 */
	public boolean si_CloseSession(Object Session)
	{
	    INQDBSDK$SURA_INDEX_SESSION session = (INQDBSDK$SURA_INDEX_SESSION) Session;
	    INQDBSDK$LANG_RESDATA resource = new INQDBSDK$LANG_RESDATA();
	
	    if (Session == null)
	        return false;
	
	    if (indexSession == Session && sessionRefCount != 0)
	    {
	        sessionRefCount--;
	    }
	    else
	    {
	        resource.hLangResStringData = GethResData(session.langid, resource);
	        ReleasehResData(resource.hLangResStringData);
	    }
	
	    return true;
	}
	
	/**
	 * SuraIndex is 1-based and unchecked.
	 */
	public int si_GetFilesCount(Object Session, int SuraIndex)
	{
	    INQDBSDK$SURA_INDEX_SESSION session;
	    session = (INQDBSDK$SURA_INDEX_SESSION) Session;
	
	    return session.lpSuraRec[SuraIndex - 1].m_cFiles;
	}
		    
	/**
	 * Looks up sura SuraIndex (1 to SURA_COUNT) as string iFirstSuraIndex + SuraIndex - 1 in the
	 * session's language: with iFirstSuraIndex 40, sura 2 is string 41. The language data is held
	 * only for this lookup. Out of range, it returns false and leaves buf as it was.
	 */
	public boolean si_GetName(Object Session, int SuraIndex, String[] buf)
	{
	    boolean result = false;
	    
	    int[] bufSize = new int[1];
	    INQDBSDK$LANG_RESDATA resource = new INQDBSDK$LANG_RESDATA();
	
	    INQDBSDK$SURA_INDEX_SESSION session;
	    session = (INQDBSDK$SURA_INDEX_SESSION) Session;
	
	    bufSize[0] = 100; //max size of sura name
	
	    if (SuraIndex != 0 && SuraIndex <= SURA_COUNT)
	    {
	        result = true;
	        resource.hLangResStringData = GethResData(session.langid, resource);
	        INStrResLib.rs_GetStringFromIndex(resource.hLangResStringData, resource.iFirstSuraIndex + SuraIndex - 1, buf, bufSize);
	        ReleasehResData(resource.hLangResStringData);
	    }
	
	    return result;
	}
	
	public int si_GetverseCount(Object Session, int SuraIndex)
	{
	    INQDBSDK$SURA_INDEX_SESSION session;
	    session = (INQDBSDK$SURA_INDEX_SESSION) Session;
	
	    return session.lpSuraRec[SuraIndex - 1].m_cverse;
	}
	
	/**
	 * Same lookup for part names, accepting parts 1 to 30 through iFirstPartIndex.
	 */
	public int gf_GetPartName(int langid, int PartIndex, String[] outName, int[] iBufLength)
	{
	    int result = RESULT_ERROR;
	    INQDBSDK$LANG_RESDATA resource = new INQDBSDK$LANG_RESDATA();
	    
	    if (PartIndex <= 0 || PartIndex > 30)
	        return result;
	
	    resource.hLangResStringData = GethResData(langid, resource);
	    INStrResLib.rs_GetStringFromIndex(resource.hLangResStringData, resource.iFirstPartIndex + PartIndex - 1, outName, iBufLength);
	    ReleasehResData(resource.hLangResStringData);
	
	    result = RESULT_SUCCESS;
	
	    return result;
	}
	
	public int gf_GetMediaFileInfo(int length2, int length1, int duration, int nReciterID, String szName, int[] iSizeName, int[] SuraIndex)
	{
	    return RESULT_UNSUPPORTED;
	}
	    
	/**
	 * Borrows the shared session through si_InitSession(0), so a session must already be open with
	 * a non-zero language, and gives it back with si_CloseSession on each return path.
	 */
	public int gf_IsSuraComplete(int langid, int SuraIndex)
	{
	    Object Session;
	    int nResult = SURA_STATUS_NONE;
	    int done = 0;
	
	    // load index session
	    Session = si_InitSession(0);
	
	    // get total number of files this sura has
	    int nFiles = si_GetFilesCount(Session, SuraIndex);
	
	    for (int i = 1; i <= nFiles; i++)
	    {
	        if (done == 1)
	        {
	            si_CloseSession(Session);
	            return SURA_STATUS_COMPLETE;
	        }
	
	        if (done == 0)
	            done = -1;
	    }
	
	    if (done == 1)
	        nResult = SURA_STATUS_PARTIAL;
	
	    si_CloseSession(Session);
	
	    return nResult;
	}
	
	public Object lf_LoadLangData(int langId)
	{
	    return null;
	}
	
	public void lf_DeleteLangData(Object hData)
	{
	    INStrResLib.rs_DeleteLangData(hData);
	}
	
	public int lf_GetStringFromID(Object hData, int string_id, String[] lpString, int[] lpBufSize)
	{
	    return INStrResLib.rs_GetStringFromID(hData, string_id, lpString, lpBufSize);
	}
	
	public int lf_EnumLangsInStrFile(LangIdEnumerator Enumerator, Object lpParam)
	{
		return 1;
	}
	
	/**
	 * Opens qpmt.pt for the sura and returns its link only when the header's signature matches the
	 * fixed value and its version and build equal the arguments; otherwise it returns null.
	 */
	public Object pt_LoadPageTimeData(int iSuraIndex, int VersionNo, int BuildNo)
	{
	    String filename;
	    filename = "/Res/Data/"+ GeneralUtils.IntFormatX(iSuraIndex, 3) + "/qpmt.pt";
	    
	    Object result = null; 
	
	    INQDBSDK$Q_PAGE_TIME_LINK rec = new INQDBSDK$Q_PAGE_TIME_LINK();
	    
	    

	    try
	    {
	        rec.m_hfile = new CachedDataInputStream(filename);
	    }
	    catch (IOException e)
	    {
	    	e.printStackTrace();
	    }
	
	    if (rec.m_hfile == null)
	        return result;
	    
	    try{
	    	rec.readFileHeader();
	    }
	    catch(IOException exc)
	    {
	    	exc.printStackTrace();
	    }
	    
	    if (rec.m_dwSignature == 0xa5 && rec.m_dwVersionNo == VersionNo && rec.m_dwBuildNo == BuildNo)
	        result = rec;
	
	    
	    
	    return result;
	}
	
	public void pt_ClosePageTimeData(Object TimeDataLink)
	{
	    INQDBSDK$Q_PAGE_TIME_LINK rec = null;
	
	    if (TimeDataLink == null)
	        return;
	    
	    rec = (INQDBSDK$Q_PAGE_TIME_LINK) TimeDataLink;
	
	    try {
			rec.m_hfile.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Page end times are 4-byte ints in two tables, one per layout, starting at the header's
	 * horizontal or vertical offset. PageIndex comes in 1-based: page 3 with m_dwHorzOffset 64 is
	 * read at 64 + 2*4 = 72. Returns false on a read error.
	 */
	public boolean pt_GetPageTimeEnd(Object TimeDataLink, int PageIndex, boolean bHorz, int[] outData)
	{
	    INQDBSDK$Q_PAGE_TIME_LINK rec = null;
	    int dwFileOffset;
	    
	    
	    if (TimeDataLink == null)
	        return false;
	
	    rec = (INQDBSDK$Q_PAGE_TIME_LINK) TimeDataLink;
	    int PageTime = 0 ;
	    
	    PageIndex--; // we're in a 0-based Java world...
	    
	    if (bHorz)
	        dwFileOffset = rec.m_dwHorzOffset;
	    else
	        dwFileOffset = rec.m_dwVertOffset;
	    dwFileOffset = (dwFileOffset + (PageIndex * 4));
	
	    PageTime = 0;
	    try
	    {
	    	rec.m_hfile.reset();
	    	rec.m_hfile.skip(dwFileOffset);
	    	PageTime = GeneralUtils.htonl(rec.m_hfile.readInt());
	    }
	    catch (IOException exc)
	    {
	    	exc.printStackTrace();
	    	return false;
	    }
	       
	    outData[0] = PageTime;
	    
	    return true;
	}
	
	/**
	 * Quarter table, loaded on first use by qi_GetRange or qi_GetQuarterFromVerse and cleared by
	 * qi_Close.
	 */
	public INQDBSDK$QUARTER_INDEX_REC[] lpqir = null;
	
	/**
	 * Makes one record per 4 available bytes, so a 960-byte qtbl.qt gives 240 records. Returns
	 * null if the file can't be opened or read.
	 */
	public Object LoadQuarterTable()
	{
	    int iQmtxItems = 0;
	    
	    CachedDataInputStream file = null;
	    
	    String filename;
	    filename = "/Res/Data/qtbl.qt";
	    
	    try{
	    	file = new CachedDataInputStream(filename);
	    }
	    catch (IOException exc)
	    {
	    	exc.printStackTrace();
	    	return null;
	    }
	    
	    INQDBSDK$QUARTER_INDEX_REC[] rec = null;
	    
	    try
	    {
	        iQmtxItems = file.available() / 4;
	        rec = new INQDBSDK$QUARTER_INDEX_REC[iQmtxItems];
	        	        
	        for(int i = 0; i < iQmtxItems; i++)
	        {
	        	rec[i] = new INQDBSDK$QUARTER_INDEX_REC();
	            rec[i].readQuarter(file);
	        }
	        
	        file.close();
	    }
	    catch (IOException exc)
	    {
	        rec = null;
	        exc.printStackTrace();
	    }
	
	    return rec;
	}
	    
	/**
	 * qid is 1-based and unchecked; returns 0 if the table can't load, else qid.
	 */
	public int qi_GetRange(int qid, INQDBSDK$QUARTER_REC rec)
	{
	    INQDBSDK$QUARTER_INDEX_REC r;
	
	    if (lpqir == null)
	    {
	        lpqir = (INQDBSDK$QUARTER_INDEX_REC[]) LoadQuarterTable();
	        if (lpqir == null)
	            return 0;
	    }
	
	    r = lpqir[qid - 1];
	
	    rec.m_SuraStart = r.m_StartSuraIndex;
	    rec.m_VerseStart = r.m_StartVerseIndex;
	  
	    rec.m_SuraEnd = r.m_EndSuraIndex;
	    rec.m_VerseEnd = r.m_EndVerseIndex;
	
	    return (qid);
	}
	    
	/**
	 * Packs sura and verse into one ordered key, with the verse in the low 9 bits: sura 2 verse 5
	 * gives 2*512 + 5 = 1029, above every key of sura 1 while verse numbers stay below 512.
	 */
	public int GET_QUARTER_END_SURAVERSE(INQDBSDK$QUARTER_INDEX_REC r)
	{
		return (r.m_EndSuraIndex << 9) | r.m_EndVerseIndex;
		
	}
	    
	public int GET_QUARTER_START_SURAVERSE(INQDBSDK$QUARTER_INDEX_REC r)
	{
		return (r.m_StartSuraIndex << 9) | r.m_StartVerseIndex;
	}
	    
	/**
	 * Returns the 1-based quarter whose start-to-end key range holds the verse, or 0 if the table
	 * can't load; verse 0 is taken as verse 1.
	 */
	public int qi_GetQuarterFromVerse(int iSuraIndex, int iVerseIndex)
	{
	    // uses binary algorithm to search through the QuarterData array...
	
	    if (lpqir == null)
	    {
	        lpqir = (INQDBSDK$QUARTER_INDEX_REC[]) LoadQuarterTable();
	        if (lpqir == null)
	            return 0;
	    }
	    int Res = 0;
	    
	    //if verseindex=0 then we assume its the 1st verse
	    
	    if(0==iVerseIndex)
	    	iVerseIndex = 1;
	    
	    int Key = (iSuraIndex << 9) | iVerseIndex;
	    
	    int Quarter = QUARTER_COUNT /2; 
	    
	    // The probe starts at index 120 and moves by 60, 30, 15, 7, 3 and then 1 per turn. Step is
	    // held at 1, so the loop is left only through the break on a match.
	    int Step = QUARTER_COUNT / 4;
	    
	    while (Step != 0)
	    {
	        // A key at or before this quarter's end matches if it is at or past the quarter's
	        // start, and otherwise moves the probe down; a key past the end moves it up.
	        if (Key <= GET_QUARTER_END_SURAVERSE(lpqir[Quarter]))
	        {
	            if (Key >= GET_QUARTER_START_SURAVERSE(lpqir[Quarter]))
	            {
	                Res = Quarter + 1;
	                break;
	            }
	            else
	                Quarter = Quarter - Step;
	        }
	        else if (Key > GET_QUARTER_END_SURAVERSE(lpqir[Quarter]))
	            Quarter = Quarter + Step;
	
		      Step >>= 1;
		      if (Step == 0)
		    	   Step = 1;
	    }
	
	    return Res;
	}
	    
	/**
	 * The next quarter lookup reloads the table from the file.
	 */
	public void qi_Close()
	{
		lpqir = null;
	}        
	
    /**
     * One entry per sura, filled by sf_LoadSuraData from the file of sura suraOffsetsSura.
     */
    public INQDBSDK$QMFDCOMPOSITEHEADER[] suraOffsets = new INQDBSDK$QMFDCOMPOSITEHEADER[SURA_COUNT];
    /**
     * Together with suraOffsetsSura, tells sf_LoadSuraData whether suraOffsets already holds the
     * table of the sura being opened.
     */
    public boolean suraOffsetsLoaded = false;
    public int suraOffsetsSura = 0;
    /**
     * Session shared by si_InitSession; sessionRefCount counts its holders and si_CloseSession
     * lowers it.
     */
    public INQDBSDK$SURA_INDEX_SESSION indexSession = null;
    public int sessionRefCount = 0;
	public INQDBSDK ()
	{
		
	}
}
