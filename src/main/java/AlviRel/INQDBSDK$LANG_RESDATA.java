package AlviRel;

/**
 * Handle of one loaded language string table, as cached by INQDBSDK.GethResData.
 */
public class INQDBSDK$LANG_RESDATA{
	public int ResDataLangID = -1;
	public int cResLangLocks;
	public Object hLangResStringData;
	public int iFirstPartIndex;
	public int iFirstSuraIndex;

	/**
	 * Copies references as they are, so after the copy both records share one hLangResStringData
	 * object.
	 */
	public void copyFrom(INQDBSDK$LANG_RESDATA src)
	{
		ResDataLangID = src.ResDataLangID;
		cResLangLocks = src.cResLangLocks;
		hLangResStringData = src.hLangResStringData;
		iFirstPartIndex = src.iFirstPartIndex;
		iFirstSuraIndex = src.iFirstSuraIndex;
	}
}
