/*
 * Looks up the glyph records of a single word of the text by surah, ayah and word number.
 * tokenDecoder turns the surah and ayah into a token. Two neighbouring 17-bit entries in
 * wordCountStream give that ayah's span of word entries. glyphOffsets maps each word entry to a
 * byte range in glyphStream, whose records are unpacked into four ints per glyph. openFiles must
 * succeed first, and readHeader sets bitOffset, which all token decoding depends on. tempBuffer,
 * tokenIndex and glyphSpan are shared across calls, so each call overwrites what the previous one
 * left.
 */
package unnamed;

import SelleVia.CachedDataInputStream;
import SelleVia.CustomInputStream;
import SelleVia.PartFileInputStream;

import JaldeNo.QBits;

import java.io.IOException;

public final class QuranGlyphCache {
	/**
	 * When the second byte of a record equals this value, the record is three bytes long and its
	 * fourth int is set to 170 instead of being read.
	 */
	public static int escapeByte = 1;
    
	public CustomInputStream glyphOffsets = null;
    public CachedDataInputStream glyphIndex = null;
    public CachedDataInputStream glyphData = null;
    
    public CachedDataInputStream wordCountStream = null;
    public CustomInputStream glyphStream = null;
    
    public InqoiMapReader tokenDecoder = new InqoiMapReader();
    
    public short tokenIndex = 6237;
    public short glyphSpan;
    public short bitOffset;
    
    /**
     * Scratch space for decodeGlyph: getGlyph has it write from index size and countGlyphs from
     * index 0, so the offset plus four ints per glyph must fit in 100 entries.
     */
    public int[] tempBuffer = new int[100];

    public QuranGlyphCache() {
		wordCountStream = null;
		glyphStream = null;
		tokenIndex = 6237;
		bitOffset = 0;
	}

    /**
     * Each stream is opened only while its field is still null, so repeated calls keep streams
     * that are already open. Open failures are printed, except for glyphStream, which returns
     * false at once. The later null check then returns false for the rest. tokenDecoder is opened
     * only once all five streams exist.
     */
    public final boolean openFiles(String basePath) {
    	String sPath = "";
    	String sFile = "";
    	
    	sFile = "INQWCount.bin";
    	sPath = basePath + sFile;
    	
    	if(wordCountStream == null)
    	{
	    	try {
				wordCountStream = new CachedDataInputStream(sPath);
	    	} catch (final IOException ioe) {
	    		ioe.printStackTrace();
	    	}
	    	// Called for bitOffset alone; the width and count it reports are thrown away, and if
	    	// the stream failed to open it returns false without changing anything.
	    	readHeader(new int[1], new int[1]);
    	}
    	
    	sFile = "INQGlyphsIDS.bin";
    	sPath = basePath + sFile;
    	sFile = "INQGlyphsIDSF.bin";
    	sPath = basePath + sFile;
    	if(glyphOffsets == null)
    	{
    	    try {
    			glyphOffsets = PartFileInputStream.Create(sPath);
    		} catch (final IOException ioe) {
    			ioe.printStackTrace();
    		}
    	}
    	
    	sFile = "SINQGlyphsIDSF.bin";
    	sPath = basePath + sFile;
    	if(glyphIndex == null)
    	{
	    	try {
	    		glyphIndex = new CachedDataInputStream(sPath);
	    	} catch (final IOException ioe) {
	    		ioe.printStackTrace();
	    	}
    	}
    	
    	sFile = "SINQGlyphs.bin";
    	sPath = basePath + sFile;
    	if(glyphData == null)
    	{
	    	try {
	    		glyphData = new CachedDataInputStream(sPath);
	    	} catch (final IOException ioe) {
	    		ioe.printStackTrace();
			}
    	}
    	
    	sFile = "INQGlyphsIDX.bin";
    	sPath = basePath + sFile;
    	sFile = "INQGlyphs.bin";
    	sPath = basePath + sFile;
    	if(glyphStream == null)
    	{
	    	try {
	    		glyphStream = PartFileInputStream.Create(sPath);
	    	} catch (final Exception ioe) {
				ioe.printStackTrace();
				return false;
			}
    	}

    	if ((wordCountStream == null) || (glyphStream == null) || (glyphOffsets == null)
    			|| (glyphIndex == null) || (glyphData == null)) {
    		return false;
    	}
    	
    	tokenDecoder.open(basePath);

    	return true;
    }
    
    /**
     * A read failure leaves magic at 0, so it falls into the default branch: width 120, count 0
     * and token bits read from the start of the stream. The method returns false only when
     * wordCountStream is null.
     */
    public final boolean readHeader(int[] glyphWidth, int[] wordCount) {
     if (wordCountStream == null) {
      return false;
     }

     final WordCountHeader wcInfo = new WordCountHeader();
     wordCount[0] = 0;
     glyphWidth[0] = 0;

     try {
      wordCountStream.reset();
     
      wcInfo.readHeader(wordCountStream);
     } catch (final IOException ioe) {
      ioe.printStackTrace();
     }
     
     if (wcInfo.magic == 1515870810) {
      glyphWidth[0] = wcInfo.width;
      wordCount[0] = wcInfo.count;
      bitOffset = (short) WordCountHeader.headerSize();
     } else {
     	glyphWidth[0] = 120;
      wordCount[0] = 0;
      bitOffset = 0;
     }

     return true;
    }

    /**
     * Two consecutive ints at glyphNo*4 in glyphIndex give the [start, end) byte range in
     * glyphData, which is unpacked with the same record layout and line-end rule as decodeGlyph.
     */
    public final boolean getWord(int glyphNo, int[] glyphCount, int[] unicodeText, boolean[] endLine) {
    	try {
    		glyphIndex.setPosition(glyphNo * 4);
    		
    		int startGlyphOffset = glyphIndex.readInt();
    		int endGlyphOffset = glyphIndex.readInt();
    		
    		int count = 0;
    		glyphCount[0] = 0;
    		
    		int fileOffset = startGlyphOffset;
    		endLine[0] = false;
    		
    		glyphData.setPosition(fileOffset);
    		
    		while (fileOffset < endGlyphOffset) {
    			unicodeText[count] = glyphData.readByte();
    			fileOffset++;
    			unicodeText[count + 1] = glyphData.readByte();
    			fileOffset++;
    			unicodeText[count + 2] = glyphData.readByte();
    			fileOffset++;
    			if (unicodeText[count + 1] != escapeByte) {
    				unicodeText[count + 3] = glyphData.readByte();
    				fileOffset++;
    			} else {
    				unicodeText[count + 3] = 170;
    			}
    
    			count += 4;
    			glyphCount[0]++;
    
    			// A single byte left before the end marks the word as ending a line; it is skipped
    			// without being read. Example: range 0..5 holding one four-byte record leaves
    			// offset 4, and 5-4 is 1, so endLine is set and the loop stops at 5.
    			if (endGlyphOffset - fileOffset == 1) {
    				endLine[0] = true;
    				fileOffset++;
      		}
    		}
    	} catch (final IOException ioe) {
    		ioe.printStackTrace();
    		return false;
    	}

    	return true;
    }
    
    public final boolean getGlyph(int cSurahC, int  cAyahC, int cWordC, int[] glyphNo, int[][] unicodeText, int size, boolean[] endLine) {
    	if (unicodeText == null || unicodeText.length < 1) {
    		return false;
    	}

    	unicodeText[0] = null;
    	glyphNo[0] = 0;

    	// tempBuffer is written from index size, so the copy below reads from that same index.
    	boolean result = decodeGlyph(cSurahC, cAyahC, cWordC, glyphNo, tempBuffer, size, endLine);
    	if (result) {
    		// Copies the glyphNo*4 values that decodeGlyph wrote starting at index size.
    		unicodeText[0] = new int[glyphNo[0] * 4];
    		int a = 0;
    		for (; a < unicodeText[0].length; a++) {
    			unicodeText[0][a] = tempBuffer[size + a];
    		}
    	}
    	return result;
    }

    private boolean decodeGlyph(int cSurahC, int  cAyahC, int cWordC, int[] glyphNo, int[] tempBuffer, int tempBufferOffset, boolean[] endLine) {
    		
      byte actualSurah = (byte) cSurahC;
      	short actualAyah = (short) cAyahC;
    	int actualWord = cWordC;
    	int count = 0;
    	
    	int startOffset = 0;
    	int endOffset = 0;

    	tokenIndex = tokenDecoder.getCodeAt(actualSurah, actualAyah);
    	
    	if (0 == tokenIndex) {
    			return false;
    	}

    	int[] spanStart = new int[1];
    	int[] spanEnd = new int[1];

    	// Token 1 is the first one, so its span starts at 0; for any other token, the start is the
    	// end entry of the token before it. Entries are 17 bits wide and begin bitOffset*8 bits
    	// into the stream.
    	if (tokenIndex == 1) {
    		spanStart[0] = 0;
    	} else {
    		QBits.DeCompressTokenDW(wordCountStream, tokenIndex - 2, spanStart, 17, bitOffset * 8);
    	}

    	boolean result = QBits.DeCompressTokenDW(wordCountStream, tokenIndex - 1, spanEnd, 17, bitOffset * 8);
    	if (!result || spanEnd[0] <= spanStart[0]) {
    		return false;
    	} else {
    		startOffset = spanStart[0];
    		endOffset = spanEnd[0];
    	}

    	// Number of words in the ayah, for example spanStart 40 and spanEnd 47 give 7.
    	glyphSpan = (short) (endOffset - startOffset);
    	
    	// surah 36, ayah 52 is stored with one extra entry
    	if (cSurahC == 36 && cAyahC == 52) {
    		glyphSpan--;
    	}
    	
    	// cWordC is one-based: with a span of 7, word 7 is accepted and becomes entry index 6.
    	if (actualWord > glyphSpan) {
    		return false;
    	}
    	
    	actualWord--;
    	
    	try {
    		// Offsets are four-byte ints, and two consecutive ones bound the word's bytes; for
    		// example, startOffset 40 and word 3 seek to (40+2)*4 = 168.
    		glyphOffsets.setPosition((startOffset + actualWord) * 4);

    		int startGlyphOffset = glyphOffsets.readInt();
    		int endGlyphOffset = glyphOffsets.readInt();

    		// For this ayah an empty range takes its end from the next offset entry.
    		if (cSurahC == 36 && cAyahC == 52 && endGlyphOffset == startGlyphOffset) {
    			endGlyphOffset = glyphOffsets.readInt();
    		}

    		glyphNo[0] = 0;
    		endLine[0] = false;
    		
    		int fileOffset = startGlyphOffset;

    		glyphStream.setPosition(startGlyphOffset);

    		while (fileOffset < endGlyphOffset) {
    			tempBuffer[tempBufferOffset + count] = glyphStream.readByte();
    			fileOffset++;
    			tempBuffer[tempBufferOffset + count + 1] = glyphStream.readByte();
    			fileOffset++;
    			tempBuffer[tempBufferOffset + count + 2] = glyphStream.readByte();
    			fileOffset++;
    			if (tempBuffer[tempBufferOffset + count + 1] != escapeByte) {
    				tempBuffer[tempBufferOffset + count + 3] = glyphStream.readByte();
    				fileOffset++;
    			} else {
    				tempBuffer[tempBufferOffset + count + 3] = 170;
    			}

    			count += 4;
    			glyphNo[0]++;

    			if (endGlyphOffset - fileOffset == 1) {
    			    endLine[0] = true;
    			    fileOffset++;
    			}
    		}
    	} catch (final IOException ioe) {
    		ioe.printStackTrace();
    		return false;
    	}

    	// Still the result of decoding the span's end token, which is true at this point.
    	return result;
    }
    
    public final int ayahCount(int cSurahC) {   	
    	return tokenDecoder.getCount((byte) cSurahC);
    }
    
    /**
     * Counts line-ending words before word cWordC and returns that count. Each line end raises the
     * limit by one, so one more word is decoded. Example: cWordC 3 with word 1 ending a line gives
     * count 1 and limit 4, so words 2 and 3 are decoded as well. The loop also stops at the first
     * word that fails to decode.
     */
    public final int countGlyphs(int cSurahC, int cAyahC, int cWordC) {
    	int count = 0;
    	int word = 1;
    	int[] glyphNo = new int[1];
    	boolean[] endLine = new boolean[1]; 
    	while ((word < cWordC) && decodeGlyph(cSurahC,  cAyahC,  word++,  glyphNo, tempBuffer, 0, endLine)) {
    		if (endLine[0]) {
    			count++;
    			cWordC++;
    		}
    	}

    	// surah 36, ayah 52 is stored with one extra entry
    	if (cSurahC == 36 && cAyahC == 52) {
    		count--;
    	}

    	return count;
    }

}
