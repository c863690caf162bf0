package JaldeNo;

import AlviRel.INQDBSDK$QUARTER_REC;

/**
 * A sura/verse range as filled by CDataManager.getJuzRange.
 */
public class TTextPosition extends INQDBSDK$QUARTER_REC
{
}
