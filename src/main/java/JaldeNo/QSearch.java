package JaldeNo;

import SelleVia.CachedDataInputStream;
import SelleVia.GeneralUtils;
import SelleVia.PartFileInputStream;
import SelleVia.QSortAlgorithm;
import SelleVia.QSortAlgorithm.SortWorker;

import SelroZo.ArabicUtils;

import java.io.IOException;

import javax.microedition.rms.RecordStoreException;

/**
 * Word search over the packed Quran index: words map to 1-based ids through a hash table, ids map
 * to packed hit lists of (verse, word position) pairs, and the same object sorts those pairs by
 * supplying the compare and swap hooks to QSortAlgorithm.
 */
public class QSearch implements SortWorker
{
	//~~~~~~~~~ 1-Constants
	public static int maxRootWords = 500;

	//~~~~~~~~~ 2-Members

	//-------- Hash Table Lookup fields
	public PartFileInputStream wordsStream = null;
	public PartFileInputStream hitsIdxStream = null;
	public PartFileInputStream hitsStream = null;
	public PartFileInputStream hashTableStream = null;
	public PartFileInputStream hashDataStream = null;
	public int maxWords = 0;
	public int wordsOffset = 0;
	public boolean hasIndex = false;
	public int hitsIdxStart = 0;
	public int hitsIdxBits = 0;
	public int hitsStart = 0;
	public int hitPosBits = 0;
	public int hashSize = 0; //num of buckets

	//Arabic words in the database are represented using letters from Windows-1256 codepage.
	//When a word is not found, each letter of a pair below is replaced in turn by its
	//variant and the lookup is tried again.
	public byte letterVariants[] =
	{
		// Default variant, Variant to try
		ArabicUtils.unicode_to_cp1256('\u0627'),          ArabicUtils.unicode_to_cp1256('\u0623')
		,ArabicUtils.unicode_to_cp1256('\u0627'),         ArabicUtils.unicode_to_cp1256('\u0625')
		,ArabicUtils.unicode_to_cp1256('\u0647'),         ArabicUtils.unicode_to_cp1256('\u0629')
		,ArabicUtils.unicode_to_cp1256('\u0649'),         ArabicUtils.unicode_to_cp1256('\u064a')
	};

	//-------- Prefix stripping fields

	public byte prefixes[][] =
	{
		{ArabicUtils.unicode_to_cp1256('\u0627'), ArabicUtils.unicode_to_cp1256('\u0644')}, //alef + lam
		{ArabicUtils.unicode_to_cp1256('\u062a')}, //teh
		{ArabicUtils.unicode_to_cp1256('\u0648')}, //waw
		{ArabicUtils.unicode_to_cp1256('\u0628')}, //beh
		{ArabicUtils.unicode_to_cp1256('\u0641')}, //feh
		{ArabicUtils.unicode_to_cp1256('\u0643')}, //kaf
		{ArabicUtils.unicode_to_cp1256('\u0644')}, //lam
		{ArabicUtils.unicode_to_cp1256('\u0633')}, //seen
		{ArabicUtils.unicode_to_cp1256('\u0646')}, //noon
		{ArabicUtils.unicode_to_cp1256('\u064a')}  //yeh
	};

	//~~~~~~~~~ 3-Constructor

	public QSearch()
	{
		// Defaults used when a data file has no extended header; Init and BuildHashTable replace
		// maxWords, hitsIdxBits and hitPosBits when the header is present.
		maxWords = 14800;
		hitsIdxBits = 18;
		hitPosBits = 7;
	}

	//~~~~~~~~~ 4-Public functions

	public boolean BuildHashTable()
	{
		try
		{
			//-------- Open words stream and read header
			wordsStream = new PartFileInputStream("/Res/Data/INQWords.bin");
			// An extended header starts with 0xffffffff; otherwise reset rewinds so the first int
			// is read again as data and wordsOffset stays 0.
			if (GeneralUtils.htonl(wordsStream.readInt()) == 0xffffffff)    //Check for extended header
			{
				//Read max words
				maxWords = GeneralUtils.htonl(wordsStream.readInt());
				//Read offset
				wordsOffset = GeneralUtils.htonl(wordsStream.readInt());
			}
			else
				wordsStream.reset();

			// Each zero byte ends one stored word, so the bucket count equals the number of words;
			// more than maxWords zero bytes makes the build fail.
			hashSize = 0;
			wordsStream.setPosition(wordsOffset);
			while (wordsStream.available() > 0)
			{
				if (wordsStream.read() == 0)
				{
					hashSize++;
					if (hashSize > maxWords)
						return false;
				}
			}
			System.gc();
			wordsStream.setPosition(wordsOffset);
			// Only hashSize is kept; the stream is dropped, so lookupWord and IsEqualKey need Init
			// rather than this method.
			wordsStream = null;
		}
		catch (Exception ex)
		{

			ex.printStackTrace();

			return false;
		}
		return true;
	}

	/**
	 * Opens all streams and reads their headers, then counts words and opens the hash table;
	 * returns false on any exception or when the word count exceeds maxWords.
	 */
	public boolean Init()
	{

		try
		{
			//-------- Open words stream and read header
			wordsStream = new PartFileInputStream("/Res/Data/INQWords.bin");
			if (GeneralUtils.htonl(wordsStream.readInt()) == 0xffffffff)    //Check for extended header
			{
				//Read max words
				maxWords = GeneralUtils.htonl(wordsStream.readInt());
				//Read offset
				wordsOffset = GeneralUtils.htonl(wordsStream.readInt());
			}
			else
				wordsStream.reset();

			//-------- Open hits index stream and read header
			hitsIdxStream = new PartFileInputStream("/Res/Data/INQHitsIDX.bin");
			if (GeneralUtils.htonl(hitsIdxStream.readInt()) == 0xffffffff)    //Check for extended header
			{
				//Read pertinant fields
				hasIndex = true;
				hitsIdxStart = GeneralUtils.htonl(hitsIdxStream.readInt());
				GeneralUtils.htonl(hitsIdxStream.readInt()); //(Ignored)
				hitsIdxBits = GeneralUtils.htonl(hitsIdxStream.readInt());
			}
			else
				hitsIdxStream.reset();

			//-------- Open hits stream and read header
			hitsStream = new PartFileInputStream("/Res/Data/INQHits.bin");
			if (GeneralUtils.htonl(hitsStream.readInt()) == 0xffffffff)    //Check for extended header
			{
				//Read pertinant fields
				if (hasIndex)
				{
					// Hit header fields are read only when the index file also had an extended
					// header, so hitsStart and hitPosBits keep their defaults otherwise.
					hitsStart = GeneralUtils.htonl(hitsStream.readInt());
					GeneralUtils.htonl(hitsStream.readInt()); //(Ignored)
					hitPosBits = GeneralUtils.htonl(hitsStream.readInt());
				}
			}
			else
				hitsStream.reset();

			//-------- Check for valid streams
			if (wordsStream == null || hitsIdxStream == null || hitsStream == null)
				return false;

			//-------- Lookup hashsize
			hashSize = 0;
			wordsStream.setPosition(wordsOffset);
			while (wordsStream.available() > 0)
			{
				// Same word count as BuildHashTable; it must match the size stored in QSHT.bin or
				// openHashTable throws.
				if (wordsStream.read() == 0)
				{
					hashSize++;
					if (hashSize > maxWords)
						return false;
				}
			}
			System.gc();
			wordsStream.setPosition(wordsOffset);

			//-------- Seek to words start position
			wordsStream.setPosition(wordsOffset);

			//-------- Open records files
			openHashTable();
		}
		catch (Exception ex)
		{

			ex.printStackTrace();

			return false;
		}
		return true;
	}

	//~~~~~~~~~ 5-Helper functions

	//-------- Hash related functions
	public final int hash(byte key[])
	{
		// Polynomial hash over unsigned bytes up to the first zero; for example bytes 1,2 give
		// 1*31+2 = 33, then 33 % hashSize. hashSize must be nonzero or the modulo throws.
		long sum = 0L;
		for (int i = 0; i < key.length && key[i] != 0; i++)
			sum = sum * 31 + (key[i] & 0xff);
		return (int) (sum % hashSize);
	}

	public final void openHashTable() throws IOException, RecordStoreException
	{
		hashTableStream = new PartFileInputStream("/Res/Data/QSHT.bin");
		int h_size = hashTableStream.readInt();
		// The table's stored bucket count must equal the count from the words file, since both
		// sides must hash words to the same buckets.
		if (h_size != hashSize)
		{
			hashTableStream.close();
			hashTableStream = null;
			throw new IOException("Hash Table is not valid format.");
		}

		hashDataStream = new PartFileInputStream("/Res/Data/QSHTData.bin");
	}

	/**
	 * Returns the 1-based word id, or 0 when the word is absent, the table is not open, or reading
	 * fails.
	 */
	public final int lookupWord(byte word[])
	{
		if (hashTableStream == null)
		{
			return 0;
		}

		QSearch$Hnode hn = new QSearch$Hnode();
		hn.search = this;

		int hash = hash(word);
		try
		{
			// Skips the 4-byte size header, then reads the 4-byte data offset of this bucket.
			hashTableStream.setPosition(4 + hash * 4);
			int startOffset = hashTableStream.readInt();
			hashDataStream.setPosition(startOffset);
			int size = hashDataStream.readInt();
			if (size == 0)
			{
				return 0;
			}

			for (int x = 0; x < size; x++)
			{
				QSearch$Hnode.readInto(hn, hashDataStream);
				if (hn.IsEqualKey(word))
					return hn.index + 1;
			}
		}
		catch (IOException ex)
		{

			ex.printStackTrace();

		}

		return 0;
	}

	/**
	 * Fills roots[0] with ids of the words that share the root of word index; returns their count,
	 * or 0 on failure or when there are more than maxRootWords.
	 */
	public static int loadRootWords(int index, int roots [][])
	{
		if (roots == null || roots.length < 1)
			return 0;
		int rTot = 0;
		int rWords[] =
		{
			0
		}
		, rEnd[] =
		{
			0
		}
		, rIdx[] =
		{
			0
		};

		try
		{
			//-------- Lookup the roots index
			boolean decomp = false;
			CachedDataInputStream dis = new CachedDataInputStream("/Res/Data/INQWRoots.bin");
			decomp = QBits.DeCompressTokenDW(dis, index , rIdx, 11, 0);
			dis.close();
			if (decomp && rIdx[0] > 0)
			{
				//-------- Lookup the roots words
				dis = new CachedDataInputStream("/Res/Data/INQRootWdsIDX.bin");
				// Entry k-1 holds the end of root k, so the first root starts at 0 and others
				// start where the previous one ends.
				if (rIdx[0] == 1)
					rWords[0] = 0;
				else
					decomp = QBits.DeCompressTokenDW(dis, rIdx[0] - 2, rWords, 16, 0);
				decomp = QBits.DeCompressTokenDW(dis, rIdx[0] - 1, rEnd, 16, 0);
				dis.close();
				if (decomp && rEnd[0] > rWords[0])
				{
					//-------- Pull in the words
					rTot = rEnd[0] - rWords[0];
					if (rTot > maxRootWords)
						return 0;

					roots[0] = new int[rTot];

					dis = new CachedDataInputStream("/Res/Data/INQRootWds.bin");
					int rTmp[] =
					{
						0
					};
					for (int x = 0; x < rTot; x++)
					{
						decomp = QBits.DeCompressTokenDW(dis, rWords[0]++, rTmp, 14, 0);
						roots[0][x] = rTmp[0];
					}
					dis.close();

					if (!decomp)
						rTot = 0;
				}
				else
					rTot = 0;
			}
			else
				rTot = 0;

		}
		catch (IOException ex)
		{

			ex.printStackTrace();

			rTot = 0;
		}

		return rTot;
	}

	/**
	 * Decodes the hits of word index into verse and position arrays and returns their count;
	 * returns 0 when the range is empty or decoding fails.
	 */
	public final int loadHits(int index, int words[][], int hitPos[][])
	{
		int rWords[] =
				new int[1];
		int rEnd[] = new int[1];
		int rTot = 0;
		int rTmp =
				0;

		int verse =
				0;
		int sword =
				0;
		//-------- Lookup the word hits index
		if (index == 0) //First word
			rWords[0] = hitsStart;
		else
			QBits.DeCompressTokenDW(hitsIdxStream, index - 1, rWords, hitsIdxBits, 8 * hitsIdxStart);

		boolean decomp =
				QBits.DeCompressTokenDW(hitsIdxStream, index, rEnd, hitsIdxBits, 8 * hitsIdxStart);

		if (decomp && rEnd[0] > rWords[0])
		{
			//-------- Derive the number of hit records
			rTot = ( (rEnd[0] - rWords[0]) * 8) / (16 - 3 + hitPosBits);
			words[0] = new int[rTot];
			hitPos[0] = new int[rTot];

			//-------- Read individual hits
			rWords[0] *= 8;
			byte hitq[] =
					new byte[4];
			byte hitr[] = new byte[4];

			int vals[] =
					new int[1];

			for (int x = 0; x < rTot; x++)
			{
				hitq[0] = 0;
				hitq[1] = 0;
				hitq[2] = 0; //Clear out accumulated hit-record
				hitq[3] = 0;

				QBits.DeCompressToken(hitsStream, rWords[0], vals, 8);
				hitq[0] = (byte) vals[0];
				rWords[0] += 8;

				decomp = QBits.DeCompressToken(hitsStream, rWords[0], vals, 5);
				hitq[1] = (byte) vals[0];
				rWords[0] += 5;

				verse = GeneralUtils.IntFromBuf(hitq, 0);

				hitr[0] = 0;
				hitr[1] = 0;
				hitr[2] = 0;
				hitr[3] = 0;
				rTmp = hitPosBits;
				for (int y = 0; rTmp > 0; y++)
				{
					int c = GeneralUtils.min(rTmp, 8);
					decomp = QBits.DeCompressToken(hitsStream, rWords[0], vals, c);
					hitr[y] = (byte) vals[0];
					rWords[0] += c;
					rTmp -= c;
				}
				// Stored positions are 0-based; results use 1-based word positions.
				sword = GeneralUtils.IntFromBuf(hitr, 0) + 1;
				words[0][x] = verse;
				hitPos[0][x] = sword;
			}

			if (!decomp)
				rTot = 0;

		}
		else
			rTot = 0;
		return rTot;
	}

	public int CompairObjects(int value, int other, Object param)
	{
		// Ordering comes from the value itself, so the first array is sorted ascending by verse.
		return value - other;
	}

	public void SwapObjects(int p0[], int i1, int i2, Object param)
	{
		// The second array, when given, is kept aligned with the first on every swap.
		int p1[] = (int[]) param;
		int tmp = p0[i1];
		p0[i1] = p0[i2];
		p0[i2] = tmp;
		if (p1 != null)
		{
			tmp = p1[i1];
			p1[i1] = p1[i2];
			p1[i2] = tmp;
		}
	}

	public void SetObject(int p0[], int i1, int i2, Object param)
	{
		int p1[] = (int[]) param;
		p0[i1] = p0[i2];
		if (p1 != null)
			p1[i1] = p1[i2];
	}

	public final void sortHits(int wd[], int pos[]) //sort hits by verse
	{
		if (wd.length <= 0 || pos.length <= 0)
			return;

		QSortAlgorithm qs = new QSortAlgorithm();
		try
		{
			qs.QSort(wd, this, pos);
		}
		catch (Exception ex)
		{

			ex.printStackTrace();

		}
	}

	/**
	 * Expects both arrays sorted by verse; drops leading (0,0) pairs and adjacent duplicates,
	 * sorts positions inside each verse, and returns the remaining length.
	 */
	public static int sortAndDedupe(int words[][], int hitPos[][]) //sort hits by verse, word, remove dupes
	{
		if (words[0].length <= 0 || hitPos[0].length <= 0)
			return 0;

		int x =
				0;

		int off = 0;

		//-------- Remove zeros
		while (words[0][0] == 0 && hitPos[0][0] == 0)
		{
			words[0] = GeneralUtils.RemoveAtIndex(words[0], 0);
			hitPos[0] = GeneralUtils.RemoveAtIndex(hitPos[0], 0);
		}

		//-------- Remove dupes
		x = 1;
		while (x < words[0].length)
		{
			if (words[0][x] == words[0][x - 1] && hitPos[0][x] == hitPos[0][x - 1])
			{
				words[0] = GeneralUtils.RemoveAtIndex(words[0], x);
				hitPos[0] = GeneralUtils.RemoveAtIndex(hitPos[0], x);
				x--;
			}
			x++;
		}

		//-------- Iterate gather the words, sort by position
		int wst = 0; //Word start index
		int wd = words[0][0]; //Words
		for (int y = 1; y <= words[0].length; y++)

		{
			// One step past the end closes the last group of equal verses.
			if (y == words[0].length || words[0][y] != wd) //If different, sort previous
			{
				if (y - wst > 1)
				{
					for (int c0 = wst; c0 < y; c0++) //Sort positions within the group
						for (int c1 = c0 + 1; c1 < y; c1++)
							if (hitPos[0][c1] < hitPos[0][c0])
							{
								off = hitPos[0][c0];
								hitPos[0][c0] = hitPos[0][c1];
								hitPos[0][c1] = off;
							}
				}
				wst = y;
				if (y < words[0].length)
					wd = words[0][y];
			}
		}

		return words[0].length;
	}

	/**
	 * Each call replaces the next letter matching the current variant pair with its alternative in
	 * a fresh copy of word; next and myLen carry the pair and scan position between calls. With
	 * inf false it only resets them.
	 */
	public final boolean stripNextPrefix(byte word[], byte pword[][], int next[], int myLen[], boolean inf)
	{
		pword[0] = GeneralUtils.CloneByteArray(word);
		if (!inf)
		{
			myLen[0] = 0;
			next[0] = 0;
			return true;
		}

		for (int x = next[0]; x < letterVariants.length / 2; x++)
		{
			while (pword[0][myLen[0]] != '\0')
			{
				if (pword[0][myLen[0]] == letterVariants[next[0] * 2])
				{
					pword[0][myLen[0]] = letterVariants[ (next[0] * 2) + 1];
					myLen[0]++;
					return true;
				}
				myLen[0]++;
			}
			myLen[0] = 0;
			next[0]++;
		}
		return false;
	}

	/**
	 * Tries the word as given, then each single letter variant, then removes each matching prefix
	 * and retries the whole search on the rest; returns a 1-based id or 0.
	 */
	public final int findWord(byte word[])
	{
		int ret =
				0;

		byte inWord[] = null;
		byte pword[][] =
				new byte[1][];
		int next[] = new int[1];
		int myLen[] = new int[1];

		if ( (ret = lookupWord(word)) != 0) //Check for direct hit
			return ret;

		//Try with variants of this word
		inWord = GeneralUtils.CloneByteArray(word);
		stripNextPrefix(inWord, pword, next, myLen, false);
		do
		{
			if (0 != (ret = lookupWord(pword[0])))
				break;
		}
		while (stripNextPrefix(inWord, pword, next, myLen, true));

		if (ret != 0)
			return ret;

		//Unstemmed word failed, try prefix stripping
		for (int p = 0; p < prefixes.length; p++) //Walk through prefixes
		{
			//Get the current prefix
			byte pre[] =
					prefixes[p];
			//Check if prefix is present in word
			int x = 0;
			// Compares all but the last prefix byte here; the last byte is checked just below, so
			// a one-byte prefix is compared only there.
			while (x < pre.length - 1 && word[x] == pre[x]) //Find the mismatch point
				x++;
			if (word[x] == pre[x]) //Prefix is present
			{

				//Create the new word
				byte pword1[] = new byte[word.length - pre.length];
				for (int w = pre.length; w < word.length; w++)
					pword1[w - pre.length] = word[w];

				//Attempt to (recursively) resolve
				if ( (ret = findWord(pword1)) != 0)
					return ret; //Success, return
				else
					//Otherwise continue
					continue;
			}
		}
		return ret;
	}

	public boolean IsSeparator(byte ch, byte seps[])
	{
		for (int s = 0; s < seps.length; s++)
			if (ch == seps[s])
				return true; //Check if cur char is sep
		return false;
	}

	/**
	 * Skips separators, then returns the next word ended by a zero byte, with idx[0] moved past the
	 * separator after it; returns null once idx[0] reaches the end.
	 */
	public byte[] NextWord(byte par[], int idx[], byte seps[])
	{
		while (idx[0] < par.length && IsSeparator(par[idx[0]], seps))
			idx[0]++;
		//Check if at end
		if (idx[0] >= par.length)
			return null;

		//-------- Return all chars up till next seps
		int idc = idx[0], idw =
				0;
		while (idx[0] < par.length && !IsSeparator(par[idx[0]], seps))
			idx[0]++;
		idw = idx[0] - idc;
		idx[0]++; //Bump to after seperator

		//-------- Copy the word to mem and return
		byte words[] = new byte[idw + 1];
		int x = 0;
		for (int y = idc; x < idw && y < par.length; x++, y++)
			words[x] = par[y];
		words[x] = '\0'; //Terminate
		return words;
	}

	/**
	 * mode 0 appends and re-sorts; mode 1 keeps earlier hits that share a verse with a new hit,
	 * plus that new hit; mode 2 further requires positions at most one apart. depth is how many
	 * earlier words each kept group carries. Both inputs must be sorted by verse for the early
	 * break.
	 */
	private void mergeHits(int words[][], int hitPos[][], int rWords[], int rHitPos[], int mode, int depth)
	{
		switch (mode)
		{
			case 0: //Simple
				words[0] = GeneralUtils.CombineIntArrays(words[0], rWords);
				hitPos[0] = GeneralUtils.CombineIntArrays(hitPos[0], rHitPos);
				sortHits(words[0], hitPos[0]);
				break;

			case 1: //Advanced
				int hitsAdv[] =
						new int[words[0].length + rWords.length];
				int hitPosAdv[] = new int[hitPos[0].length + rHitPos.length];
				int hTotAdv = 0;

				for (int x = 0; x < words[0].length; x++)
				{
					for (int y = 0; y < rWords.length; y++)
					{
						if (words[0][x] == rWords[y])
						{
							//Add depth hits
							for (int d = 0; d < depth; d++)
							{
								hitsAdv[hTotAdv] = words[0][x];
								hitPosAdv[hTotAdv] = hitPos[0][x];
								hTotAdv++;
								x++;
								if (x >= words[0].length)
									break;
							}
							//Add actual hit
							hitsAdv[hTotAdv] = rWords[y];
							hitPosAdv[hTotAdv] = rHitPos[y];
							//Try to pick the hit with the smallest distance
							int dz = Math.abs(rHitPos[y] - hitPosAdv[hTotAdv - 1]);
							for (int md = y + 1; md < rWords.length; md++)
							{
								if (rWords[md] != rWords[y])
									break;
								int dm = Math.abs(rHitPos[md] - hitPosAdv[hTotAdv - 1]);
								if (dm < dz)
								{
									dz = dm;
									hitPosAdv[hTotAdv] = rHitPos[md];
								}

							}
							hTotAdv++;
							x--;
							break;
						}
						if (words[0][x] < rWords[y]) //Sorted order bail
							break;
					}
				}

				words[0] = new int[hTotAdv];
				hitPos[0] = new int[hTotAdv];
				for (int hc = 0; hc < hTotAdv; hc++)
				{
					words[0][hc] = hitsAdv[hc];
					hitPos[0][hc] = hitPosAdv[hc];
				}

				break;

			case 2: //AdvanceAdjacent
				int hits[] =
						new int[words[0].length + rWords.length];
				int hitPos2[] = new int[hitPos[0].length + rHitPos.length];
				int hTot = 0;

				for (int x = 0; x < words[0].length; x++)
				{
					for (int y = 0; y < rWords.length; y++)
					{
						if ( (words[0][x] == rWords[y]) &&
								(Math.abs(hitPos[0][x] - rHitPos[y]) <= 1))
						{
							int xx = x - depth + 1;
							if (xx >= 0)
							{
								for (; xx <= x; xx++)
								{
									hits[hTot] = words[0][xx];
									hitPos2[hTot] = hitPos[0][xx];
									hTot++;
								}
								hits[hTot] = rWords[y];
								hitPos2[hTot] = rHitPos[y];
								hTot++;
								if (x >= words[0].length)
									;

								break;
							}
						}

						else

						if (words[0][x] < rWords[y]) //bail
							break;
					}
				}

				words[0] = new int[hTot];
				hitPos[0] = new int[hTot];
				for (int hc = 0; hc < hTot; hc++)
				{
					words[0][hc] = hits[hc];
					hitPos[0][hc] = hitPos2[hc];
				}
				break;
		} //switch(mode)
	}

	/**
	 * Searches every word of par; with mergeType not 0, any unknown word makes the result 0.
	 * unsensitive widens each word to all words of its root. Returns the number of words found.
	 */
	public int SearchForWord(String par, boolean unsensitive, int words[][], int hitPos[][], int mergeType)
	{
		int aTot = 0;
		int rTot = 0;
		byte aw[] = new byte[par.length() + 1];

		byte gword[] = null;
		int idx[] =
				new int[1];
		idx[0] = 0;
		byte seps[] = null;

		int rWords[][] =
				new int[1][];
		int rHitPos[][] = new int[1][];

		int word =
				0;
		//Convert string to cp1256
		aw[par.length()] = 0; //Null terminate string
		ArabicUtils.unicode_to_cp1256(par, aw);

		//-------- First separators
		seps = new byte[5];
		seps[0] = 0;
		seps[1] = ArabicUtils.unicode_to_cp1256(' ');
		seps[2] = ArabicUtils.unicode_to_cp1256(',');
		seps[3] = ArabicUtils.unicode_to_cp1256(';');
		seps[4] = ArabicUtils.unicode_to_cp1256('\t');

		//-------- Iterate words
		words[0] = null;
		hitPos[0] = null;
		while ( (gword = NextWord(aw, idx, seps)) != null)
		{
			if (0 == (word = findWord(gword)))
			{
				//If no match, done (no hits for combined searches)
				if (mergeType != 0)
					aTot = 0;
				return aTot;
			}
			aTot++;
			// findWord ids are 1-based; hit and root tables use 0-based indexes.
			word--; //Convert to index
			if (unsensitive)
				rTot = loadRootWords(word, rWords);
			if (rTot == 0)
			{
				rTot = 1; //start with 1
				rWords[0] = new int[1];
				rWords[0][0] = word;
			}
			int ri = 0;
			int[][] wd = new int[1][]; //tmp space for word hits
			int[][] hp = new int[1][]; //tmp space for position hits
			int hwords[][] = new int[1][]; //word hits holding spot
			int hpos[][] = new int[1][]; //pos hits holding spot
			do
			{
				if (loadHits(rWords[0][ri++], wd, hp) == 0)
					continue;
				if (hwords[0] != null)
				{
					sortHits(wd[0], hp[0]);

					//-------- Use the merge op to merge the current hits
					mergeHits(hwords, hpos, wd[0], hp[0], 0, 0);
				}
				else
				{
					hwords[0] = GeneralUtils.CloneIntArray(wd[0]);
					hpos[0] = GeneralUtils.CloneIntArray(hp[0]);
					sortHits(hwords[0], hpos[0]);
				}
			}
			while (--rTot != 0);

			//-------- Use the appropriate merge op to merge the total hits
			if (words[0] != null)
				mergeHits(words, hitPos, hwords[0], hpos[0], mergeType, aTot - 1);
			else
			{
				words[0] = GeneralUtils.CloneIntArray(hwords[0]);
				hitPos[0] = GeneralUtils.CloneIntArray(hpos[0]);
			}

		}
		//Always sort at the end to guarantee no dupes (a text of separators alone has no words)
		if (words[0] != null)
			sortAndDedupe(words, hitPos);
		return aTot;
	}

	/**
	 * Result of a search: count hits, each with its global verse (hits) and 1-based word
	 * position (positions).
	 */
	public static class SEARCHRESULT
	{
		public int count;
		public int[] hits;
		public int[] positions;
	}
}
