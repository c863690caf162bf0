/*
 * Holds one line of page text for layout and drawing: a row of words, spaces and ayah separators,
 * a surah-name frame, or a besm-allah line. The layout code fills a line through AddWord and
 * AddAyahSeparator, which check the fit against display.lineWidth, narrow the spaces when needed,
 * and keep width, numSpaces and the per-level cashida counts in step. DeleteLastWord takes a word
 * back off. AdjustWidth spends the leftover width on cashida stretching. The DrawH and DrawV
 * overloads place elements by accumulating widths from the start position, and WordHit and Color
 * map verses and word positions back to elements. display must be set before anything is added,
 * typed or drawn.
 */
package JaldeNo;

import SelleVia.RECT;

import javax.microedition.lcdui.Graphics;

import unnamed.GlyphRenderer;

/**
 * display, width and constants such as BLANK_WIDTH, the margins and the surah numbers are used
 * here without being declared, so they come from GlyphRenderer.
 */
public class Line extends GlyphRenderer
{

	/**
	 * Values for type; 0, the default of an int field, equals SurahName, which is what the
	 * Line(int) constructor leaves.
	 */
	public static int SurahName = 0;
	public static int BesmAllah = 1;
	public static int Normal    = 2;

	/**
	 * Values for alignment; when drawing, only Center and Complete shift the row, and WordHit adds
	 * an offset only for Center.
	 */
	public static int Right     = 0;
	public static int Left      = 1;
	public static int Center    = 2;
	public static int Complete  = 3;

	/**
	 * Chooses the surah-name image and the besm-allah variant in SetType and is compared with the
	 * highlight in DrawHColor, so it must be set before SetType.
	 */
	public int surahNumber;

	/**
	 * Only the first elementCount slots are meaningful; AddWord, AddAyahSeparator and
	 * DeleteLastWord usually replace the array rather than grow it.
	 */
	public GlyphRenderer[] elements;
	public int elementCount;
	/**
	 * Set after a word is appended at the end, so the next word appended gets a Space before it;
	 * cleared when that space is added or when a separator follows.
	 */
	public boolean needsSpace;
	public int type;
	/**
	 * Counts the Space elements; narrowing the spaces is taken to save one unit of width per
	 * space.
	 */
	public int numSpaces;

	public int alignment;
	/**
	 * True once the spaces have been narrowed; while it is set, an element that overflows is
	 * refused instead of shrinking the spaces again.
	 */
	public boolean isWordOversize;

	/**
	 * The index is the cashida level, 1 to 3, and the value is the total number of slots the
	 * line's words offer at that level; index 0 is not used by the adding, deleting or adjusting
	 * code.
	 */
	public int[] cashidaCount = new int[4];

	public Image surahNameImage = null;
	/**
	 * The sum of level times count over levels 1 to 3, which is the width gained for each unit of
	 * cashidaLen in AdjustWidth.
	 */
	public int cashidaWeight;

	/**
	 * A fresh line is Normal with Complete alignment; Clear and FreeLine instead leave Center.
	 */
	public Line()
	{
		surahNumber	= 0;
		elements	= null;
		elementCount = 0;
		needsSpace  = false;
		type        = Normal;
		numSpaces	= 0;
		isWordOversize			= false;
		alignment   = Complete;
		surahNameImage = null;
		for (int i = 0; i < cashidaCount.length; i++)
		{
			cashidaCount[i] = 0;
		}
		cashidaWeight = 0;
	}

	/**
	 * Leaves every field at its Java default, so type is SurahName (0), alignment is Right (0) and
	 * display is unset.
	 */
	public Line(int i)
	{
	}

	/**
	 * Resets the line to an empty Normal, Center line and drops the surah-name image; display is
	 * kept, so the line can be refilled.
	 */
	public void FreeLine()
	{
		if (type == BesmAllah)
		{
		}
		else if (type == SurahName)
		{
			if (surahNameImage != null)
			{
				surahNameImage = null;
			}
		}
		elements	= null;

		surahNumber	= 0;
		elementCount = 0;
		needsSpace  = false;
		type        = Normal;
		numSpaces	= 0;
		alignment   = Center;
		surahNameImage = null;
		width = 0;
		isWordOversize = false;
		for (int i = 0; i < cashidaCount.length; i++)
		{
			cashidaCount[i] = 0;
		}
		cashidaWeight = 0;
	}

	/**
	 * The same reset as FreeLine, except that surahNameImage is left as it was.
	 */
	public void Clear()
	{
		surahNumber	= 0;
		elements	= null;
		elementCount = 0;
		needsSpace  = false;
		type        = Normal;
		numSpaces	= 0;
		alignment   = Center;
		width = 0;
		isWordOversize = false;

		for (int i = 0; i < cashidaCount.length; i++)
		{
			cashidaCount[i] = 0;
		}
		cashidaWeight = 0;
	}

	/**
	 * Fields are copied by assignment, so both lines share the elements array and its objects; a
	 * later add gives this line a new array, but the element objects stay shared.
	 */
	public void CopyLine(Line fromLine)
	{
		surahNumber = fromLine.surahNumber;
		elements    = fromLine.elements;
		elementCount = fromLine.elementCount;
		needsSpace  = fromLine.needsSpace;
		type        = fromLine.type;
		numSpaces   = fromLine.numSpaces;
		alignment   = fromLine.alignment;
		isWordOversize = fromLine.isWordOversize;
		surahNameImage = fromLine.surahNameImage;
		width	= fromLine.width;
		display	= fromLine.display;

		// Copies levels 1 to 3, the only ones the adding and deleting code maintain.
		for (int i = 1; i < cashidaCount.length; i++)
		{
			cashidaCount[i] = fromLine.cashidaCount[i];
		}
		cashidaWeight = fromLine.cashidaWeight;
	}

	/**
	 * With skipMoving false the space goes to index elementCount; with true every element moves up
	 * one slot and the space takes index 0. Either way the array must already have a free slot,
	 * which AddWord allocates first. AddWord passes isWordOversize as the second flag, so a space
	 * added after the spaces were narrowed also starts at BLANK_WIDTH - 1.
	 */
	public void AddSpace(boolean skipMoving, boolean isLastWord)
	{
		Space space = new Space(display);
		if (isLastWord)
			space.SetWidth(BLANK_WIDTH - 1);
		if (!skipMoving)
		{
			elements[elementCount] = space;
		} else
		{
			for (int i = elementCount - 1; i >= 0; i--)
			{
				elements[i + 1] = elements[i];
			}
			elements[0] = space;
		}
		elementCount++;
		width += space.GetWidth();
		numSpaces++;
		needsSpace = false;
	}

	/**
	 * Appends the separator, or puts it at index 0 when shouldAddJuzNumber is true; it returns
	 * false before changing the line if the separator cannot fit even with narrowed spaces.
	 */
	public boolean AddAyahSeparator(int verseNum, boolean shouldAddJuzNumber, boolean addQuarter, boolean shouldAddNumberFrame)
	{
		int quarter = 0;
		// The quarter is looked up only when requested; otherwise 0 is passed together with the
		// flag 0.
		if (addQuarter)
			quarter = Globals.g_QDBObj.qi_GetQuarterFromVerse(surahNumber, verseNum);
		AyahSeperator seperator = new AyahSeperator(display);
		seperator.Init(verseNum, quarter, addQuarter ? 1 : 0, shouldAddNumberFrame);
		// The check leaves room for one trailing blank. On failure, wordWidth is the width after
		// one unit is taken from each space. For example, with lineWidth 220, width 210, numSpaces
		// 5, a separator of 10 and BLANK_WIDTH 4, 224 > 220; but 205 + 10 + 3 = 218 fits, so the
		// spaces are narrowed.
		if (width + seperator.GetWidth() + BLANK_WIDTH > display.lineWidth)
		{
			int wordWidth = width - numSpaces;
			if (!shouldAddJuzNumber)
			{
				if (wordWidth + seperator.GetWidth() + BLANK_WIDTH - 1 > display.lineWidth)
					return false;
				if (isWordOversize)
					return false;
				DecreaseSpaceWidth();
				// Here the flag is set only in SHRINK_ONCE mode; AddWord sets it whenever it
				// narrows the spaces.
				if (display.layout.mode == igQLayout.SHRINK_ONCE)
					isWordOversize = true;
			 } else
			{
				// At the front no trailing blank is reserved, so the separator only has to fit
				// against wordWidth.
				if (wordWidth + seperator.GetWidth() > display.lineWidth)
					return false;
				if (isWordOversize)
					return false;
				DecreaseSpaceWidth();
				if (display.layout.mode == igQLayout.SHRINK_ONCE)
					isWordOversize = true;
			 }
			}
		// The new array has exactly one extra slot. At the end the old entries keep their places;
		// at the front they move up one slot and the separator takes index 0.
		GlyphRenderer array[] = elements;
		elements = new GlyphRenderer[elementCount + 1];
		if (!shouldAddJuzNumber)
		{
			if (array != null)
			{
				for (int i = 0; i < array.length; i++)
				{
					elements[i] = array[i];
				}
			}
			elements[elementCount] = seperator;
		} else
		{
			for (int i = elementCount - 1; i >= 0; i--)
			{
				elements[i + 1] = array[i];
			}
			elements[0] = seperator;
		}
		elementCount++;
		width += seperator.GetWidth();
		// A separator owes no space, so the next word is added directly after it.
		needsSpace = false;
		return true;
	}

	/**
	 * Appends the word, or puts it at the front when shouldAddJuzNumber is true, with the same fit
	 * rules as AddAyahSeparator. It returns false before changing the line when the word does not
	 * fit.
	 */
	public boolean AddWord(Word word, boolean shouldAddJuzNumber)
	{
		if (width + word.GetWidth() + BLANK_WIDTH > display.lineWidth)
		{
			int wordWidth = width - numSpaces;
			if (!shouldAddJuzNumber)
			{
				if (wordWidth + word.GetWidth() + BLANK_WIDTH - 1 > display.lineWidth)
					return false;
				if (isWordOversize)
					return false;
				DecreaseSpaceWidth();
				isWordOversize = true;
			 } else
			{
				if (wordWidth + word.GetWidth() > display.lineWidth)
					return false;
				if (isWordOversize)
					return false;
				DecreaseSpaceWidth();
				isWordOversize = true;
			 }
			}
		// For example, a word with 2 slots at level 1 and 1 slot at level 3 adds 2 and 1 to those
		// counts and 2*1 + 1*3 = 5 to cashidaWeight.
		for (int i = 1; i < cashidaCount.length; i++)
		{
			cashidaCount[i] += word.GetMaximumCashidaCount(i);
			cashidaWeight += i * word.GetMaximumCashidaCount(i);
		}
		GlyphRenderer array2[] = null;
		// The first element needs one slot and no space before it.
		if (elements == null)
		{
			elements = new GlyphRenderer[elementCount + 1];
		} else
		{
			array2 = elements;
			if (!shouldAddJuzNumber)
			{
				// There are two extra slots: one for a pending space, which AddSpace appends while
				// raising elementCount, and one for the word, which then lands at the new
				// elementCount.
				elements = new GlyphRenderer[elementCount + 2];
				for (int i = 0; i < array2.length; i++)
				{
					elements[i] = array2[i];
				}

				if (needsSpace)
				{
					// isWordOversize makes the new space as narrow as the ones DecreaseSpaceWidth
					// has already shrunk.
					AddSpace(false, isWordOversize);
				}
			} else
			if (word.isLastword)
			{
				//If last word in verse no need to add additional space
				elements = new GlyphRenderer[elementCount + 1];
			} else
			{
				// Inserted at the front, the space goes in before the old elements and the word
				// before the space, so the space sits between the new word and the old ones.
				elements = new GlyphRenderer[elementCount + 2];
				for (int i = 0; i < elementCount; i++)
				{
					elements[i] = array2[i];
				}
				AddSpace(true, isWordOversize);
				// After AddSpace has put the space at index 0, array2 points at the new array, so
				// the shift below moves the space and the old elements up and leaves index 0 for
				// the word.
				array2 = elements;
			}
		}
		if (!shouldAddJuzNumber)
		{
			elements[elementCount] = word;
			// The last word of a verse leaves needsSpace false, so the next element added at the
			// end gets no space before it.
			if (word.isLastword)
				needsSpace = false;
			else
				needsSpace = true;
		} else
		{
			// Here array2 is either the old array or null with elementCount 0; in the null case
			// the loop does nothing.
			for (int i = elementCount - 1; i >= 0; i--)
			{
				elements[i + 1] = array2[i];
			}
			elements[0] = word;
		}
		elementCount++;
		width += word.GetWidth();
		return true;
	}

	/**
	 * Removes the last element only when it is a Word, and returns it; otherwise returns null. A
	 * space just before that word is removed too, and the array is cut to exactly elementCount
	 * slots.
	 */
	public Word DeleteLastWord()
	{
		Word deletedWord;
		// An empty line has nothing to delete.
		if (elementCount == 0 || elements[elementCount - 1].IsSeperator() || elements[elementCount - 1].IsVariableWidth())
		{
			deletedWord = null;
		} else
		{
			deletedWord = (Word)elements[elementCount - 1];
			// Width and cashida totals are taken off with the same per-level formula AddWord used
			// to add them, so cashidaWeight stays consistent.
			width -= deletedWord.GetWidth();
			for (int i = 1; i < cashidaCount.length; i++)
			{
				cashidaCount[i] -= deletedWord.GetMaximumCashidaCount(i);
				cashidaWeight -= i * deletedWord.GetMaximumCashidaCount(i);
			}

			elements[elementCount - 1] = null;
			elementCount--;
			// Removing the space that preceded the word keeps numSpaces equal to the number of
			// Space elements.
			if (elementCount > 0 && elements[elementCount - 1].IsVariableWidth())
			{
				width -= elements[elementCount - 1].GetWidth();
				elements[elementCount - 1] = null;
				elementCount--;
				numSpaces--;
			}
			GlyphRenderer array[] = elements;
			elements = new GlyphRenderer[elementCount];
			for (int i = 0; i < elementCount; i++)
			{
				elements[i] = array[i];
			}

		}
		return deletedWord;
	}

	/**
	 * display supplies lineWidth, the layout mode, the glyph and image data and the highlight
	 * state.
	 */
	public void SetDisplay(igQDisplay disglobal)
	{
		display = disglobal;
	}

	public void SetSurah(int surahNum)
	{
		surahNumber = surahNum;
	}

	public int GetSurah()
	{
		return surahNumber;
	}

	public int GetType()
	{
		return type;
	}

	public void SetAlignment(int alignMode)
	{
		alignment = alignMode;
	}

	/**
	 * SurahName loads the image for surahNumber, and BesmAllah appends four words to the line, so
	 * SetSurah and SetDisplay must come first.
	 */
	public void SetType(int mode)
	{
		type = mode;
		//Surah Name Line
		if (mode == SurahName)
		{
			if (surahNameImage != null)
			{
				surahNameImage = null;
			}
			boolean flag[] = new boolean[1];
			surahNameImage = new Image();
			// Init reports success through the one-element flag; on failure the image is dropped
			// and the line draws nothing.
			surahNameImage.Init(display.surahNameData, surahNumber, display.imageBuffer, flag);
			if (!flag[0])
			{
				surahNameImage = null;
			}
		} else
		if (mode == BesmAllah)
		{
			SetAlignment(Center);
			int besmAllahIndex = 0;
			int besmAllahWidth[] = new int[1];
			boolean isDiacriticPresent[] = new boolean[1];
			int glyphs[];
			// For these two surahs only the first word comes from glyph entry 4; words two to four
			// always use entries 1 to 3.
			if (SURAT_ALTEEN == surahNumber || SURAT_ALQADR == surahNumber)
			{
				//For two surah in the end, another besm allah representation
				besmAllahIndex = 4;
				glyphs = new int[60];
				// getWord returns the width and the diacritic flag through one-element arrays and
				// fills the glyph buffer.
				display.besmAllahGlyphs.getWord(besmAllahIndex, besmAllahWidth, glyphs, isDiacriticPresent);
			} else
			//For regular besm allah representation
			{
				besmAllahIndex = 0;
				glyphs = new int[60];
				display.besmAllahGlyphs.getWord(besmAllahIndex, besmAllahWidth, glyphs, isDiacriticPresent);
			}
			//Creating the first word
			Word besmAllahWord1 = new Word();
			// Each word is made with verse 0 and positions 1 to 4 and appended at the end, so
			// AddWord puts a Space between consecutive words.
			besmAllahWord1.Init(display, 0, 1, besmAllahWidth[0], isDiacriticPresent[0], glyphs, 0, display.wordStyle);
			AddWord(besmAllahWord1, false);
			besmAllahIndex = 1;
			glyphs = new int[60];
			display.besmAllahGlyphs.getWord(besmAllahIndex, besmAllahWidth, glyphs, isDiacriticPresent);
			//Creating the second word
			Word besmAllahWord2 = new Word();
			besmAllahWord2.Init(display, 0, 2, besmAllahWidth[0], isDiacriticPresent[0], glyphs, 0, display.wordStyle);
			AddWord(besmAllahWord2, false);
			besmAllahIndex = 2;
			glyphs = new int[60];
			display.besmAllahGlyphs.getWord(besmAllahIndex, besmAllahWidth, glyphs, isDiacriticPresent);
			//Creating the third word
			Word besmAllahWord3 = new Word();
			besmAllahWord3.Init(display, 0, 3, besmAllahWidth[0], isDiacriticPresent[0], glyphs, 0, display.wordStyle);
			AddWord(besmAllahWord3, false);
			besmAllahIndex = 3;
			glyphs = new int[60];
			display.besmAllahGlyphs.getWord(besmAllahIndex, besmAllahWidth, glyphs, isDiacriticPresent);
			//Creating the last word
			Word besmAllahWord4 = new Word();
			besmAllahWord4.Init(display, 0, 4, besmAllahWidth[0], isDiacriticPresent[0], glyphs, 0, display.wordStyle);
			AddWord(besmAllahWord4, false);
		}
	}

	/**
	 * Every Space is set to BLANK_WIDTH - 1, and width drops by one per counted space; this is the
	 * saving the callers predict with width - numSpaces.
	 */
	public void DecreaseSpaceWidth()
	{
		for (int i = 0; i < elementCount; i++)
		{
			if (!elements[i].IsVariableWidth())
				continue;
			Space lineSpace = (Space)elements[i];
			lineSpace.SetWidth(BLANK_WIDTH - 1);
		}

		width -= numSpaces;
	}

	/**
	 * Draws right to left: x starts at firstX and drops by each element's width. Center and
	 * Complete shift the row left by half the unused width, so lineWidth 300 and width 260 start
	 * drawing at firstX - 20. Spaces are not drawn but still move x.
	 */
	public void DrawH(Graphics surface, int firstX, int firstY)
	{
		int widthDiff = 0;
		if (type == Normal || type == BesmAllah)
		{
			if (alignment == Center || alignment == Complete)
			{
				widthDiff = (display.lineWidth - width) >> 1;
			}
			for (int idx = 0; idx < elementCount; idx++)
			{
				if (!elements[idx].IsVariableWidth())
					elements[idx].DrawH(surface, firstX - widthDiff, firstY);
				firstX -= elements[idx].GetWidth();
			}

		} else
		if (type == SurahName && surahNameImage != null)
		{
			RECT lineRect = new RECT();
			// Centres the frame across the line plus both margins. With lineWidth 300, margins of
			// 10 each and a frame 200 wide, this gives 60, so the frame's right edge sits at
			// firstX + 10 - 60.
			int frameOffset = ((display.lineWidth + LEFT_MARGIN + RIGHT_MARGIN) - Image.getFrameWidth()) / 2;
			lineRect.top = firstY + SURAH_NAME_SHIFT;
			lineRect.bottom = lineRect.top + Image.getFrameHeight();
			lineRect.right = (firstX + RIGHT_MARGIN) - frameOffset;
			lineRect.left = lineRect.right - Image.getFrameWidth();
			surahNameImage.draw(surface, lineRect.left, lineRect.top);
		}
	}

	/**
	 * Redraws, with the same right-to-left placement as DrawH, only the Word elements of the
	 * highlighted surah whose verse lies in the highlight's range, both ends included; every
	 * element still moves dX.
	 */
	public void DrawHColor(Graphics surface, int dX, int dY)
	{
		int widthDiff = 0;
		if (type == Normal || type == BesmAllah)
		{
			if (alignment == Center || alignment == Complete)
			{
				widthDiff = (display.lineWidth - width) >> 1;
			}
			for (int idx = 0; idx < elementCount; idx++)
			{
				if (surahNumber == display.highlight.surah && (elements[idx] instanceof Word))
				{
					Word wordInstance = (Word)elements[idx];
					int verseIndex = wordInstance.verse;
					if (verseIndex >= display.highlight.startVerse && verseIndex <= display.highlight.endVerse)
					{
						display.highlight.mark(elements[idx], dX - widthDiff, dY);
						// The highlight colour is used only for this draw, then the word's own
						// colorIndex is restored, so a colour set by Color survives.
						int savedColor = wordInstance.colorIndex;
						wordInstance.colorIndex = display.highlightColor;
						elements[idx].DrawH(surface, dX - widthDiff, dY);
						wordInstance.colorIndex = savedColor;
					}
				}
				dX -= elements[idx].GetWidth();
			}

		}
	}

	/**
	 * Vertical layout: y starts at firstY and grows by each element's width. Center and Complete
	 * move the row down by half the unused width, and spaces are skipped but still move y.
	 */
	public void DrawV(Graphics surface, int firstX, int firstY)
	{
		int widthDiff = 0;
		if (type == Normal || type == BesmAllah)
		{
			if (alignment == Center || alignment == Complete)
			{
				widthDiff = (display.lineWidth - width) / 2;
			}
			for (int idx = 0; idx < elementCount; idx++)
			{
				if (!elements[idx].IsVariableWidth())
				{
					elements[idx].DrawV(surface, firstX, firstY + widthDiff);
				}
				firstY += elements[idx].GetWidth();
			}

		} else
		if (type == SurahName && surahNameImage != null)
		{
			RECT lineRect = new RECT();
			// The surah frame is centred along the line's length and offset across it by
			// SURAH_NAME_SHIFT.
			lineRect.top = firstY + ((display.lineWidth - Image.getFrameHeight()) / 2);
			lineRect.bottom = lineRect.top + Image.getFrameHeight();
			lineRect.left = firstX + SURAH_NAME_SHIFT;
			lineRect.right = lineRect.left + Image.getFrameWidth();
			surahNameImage.draw(surface, lineRect.left, lineRect.top);
		}
	}

	/**
	 * Finds the element under offset x by summing widths from 0, adding half the unused width only
	 * for Center alignment. Both ends of an element's range count as inside, so an x on a boundary
	 * hits the earlier element. Results go into word, and wordX[0] gets the midpoint of the hit
	 * element.
	 */
	public void WordHit(int x, int wordX[], igQWord word)
	{
		int currentX = 0;
		if (alignment == Line.Center)
			currentX += (display.lineWidth - width) / 2;
		int verse;
		int position;
		if (type == Line.Normal)
		{
			verse = -1;
			position = -1;
			for (int idx = 0; idx < elementCount; idx++)
			{
				if(x < currentX || x > currentX + elements[idx].GetWidth()){
					currentX +=  elements[idx].GetWidth();
				}
				else{
					// AddWord never puts a space at index 0, so idx - 1 is the word the space
					// follows; wordX still gets the space's midpoint.
					if (elements[idx].IsVariableWidth())
					{
						// a space was hit: report the word before it
						verse = ((Word)elements[idx - 1]).verse;
						word.SetWordType(igQWord.NormalWord);
						position = ((Word)elements[idx - 1]).position;
						wordX[0] = currentX + (elements[idx].GetWidth() / 2);
						break;
					}
					else if (elements[idx].IsSeperator())
					{
						AyahSeperator seperator = (AyahSeperator) elements[idx];
						// The separator resolves the hit itself, with x measured from its start,
						// and the method returns without setting verse or word here.
						seperator.WordHit(x - currentX, word);
						return;
					}
					else
					{
						verse = ((Word)elements[idx]).verse;
						word.SetWordType(igQWord.NormalWord);
						position = ((Word)elements[idx]).position;
						wordX[0] = currentX + (elements[idx].GetWidth() / 2);
						break;
					}
				}


			}

			// No element contained x, so the hit is empty space; verse and word are still written
			// as -1.
			if (position == -1)
				word.SetWordType(igQWord.EmptySpace);
		}
		else if (type == Line.BesmAllah)
		{
			// Besm-allah lines report verse 0, word 0; any other non-Normal type reports verse -1,
			// word 0.
			verse = 0;
			word.SetWordType(igQWord.BesmAllah);
			position = 0;
		}
		else
		{
			verse = -1;
			word.SetWordType(igQWord.SouraName);
			position = 0;
		}
		word.SetVerse(verse);
		word.SetWord(position);
	}

	/**
	 * Colours the words of a Normal line that fall between startVerse:startPosition and
	 * endVerse:endPosition, and reports whether any word was coloured. An endPosition of 0 means
	 * through the last word of the end verse. For example, the range 3:5 to 5:2 colours verse 3
	 * from position 5 on, all of verse 4, and verse 5 up to position 2.
	 */
	public boolean Color(int startVerse, int startPosition, int endVerse, int endPosition, int colorIndex)
	{
		int currentVerse = -1;
		int currentWord  = -1;
		boolean wordColored = false;
		if (type == Line.Normal)
		{
			int i = -1;
			while (i < elementCount-1)
			{
				i++;
				if (!(elements[i].IsSeperator()) && !(elements[i].IsVariableWidth()))
				{
					currentVerse = ((Word)elements[i]).verse;
					currentWord = ((Word)elements[i]).position;
					if ((currentVerse > startVerse) && (currentVerse < endVerse))
					{
						((Word)elements[i]).colorIndex = colorIndex;
						wordColored = true;
					}
					else if ((currentVerse == startVerse) && (currentWord >= startPosition) && (endVerse != startVerse))
					{
						((Word)elements[i]).colorIndex = colorIndex;
						wordColored = true;
					}
					else if ((currentVerse == endVerse) && (endVerse != startVerse) && ((currentWord <= endPosition) || (endPosition == 0)))
					{
						((Word)elements[i]).colorIndex = colorIndex;
						wordColored = true;
					}
					else if ((endVerse == startVerse) && (currentVerse == endVerse) && ((currentWord <= endPosition) || (endPosition == 0)) && (currentWord >= startPosition))
					{
						((Word)elements[i]).colorIndex = colorIndex;
						wordColored = true;
					}
				}
			}
			return wordColored;
		}
		else if (BesmAllah == type)
		{
			// A besm-allah line is coloured whole, and only when the range starts at verse 0, the
			// verse its words carry; surah-name lines are never coloured.
			if (0 == startVerse)
			{
				int i = -1;
				while (i<elementCount-1)
				{
					i++;
					if (!(elements[i].IsSeperator()) && !(elements[i].IsVariableWidth()))
					{
						((Word)elements[i]).colorIndex = colorIndex;
						wordColored = true;
					}
				}
				return wordColored;
			}
		}
		return false;
	}

	public void AdjustWidth()
	{
		// Only non-empty Normal lines with Complete alignment are justified; the gap up to
		// lineWidth is filled by stretching cashida slots.
		if (type == Line.Normal && alignment == Line.Complete && elementCount > 0)
		{

			int width2Adjust = display.lineWidth - width;

			if (((cashidaCount[1] == 0) && (cashidaCount[2] == 0) && (cashidaCount[3] == 0)) || width2Adjust <= 0)
			{
				return; // no cashida or nothing to adjust
			}

			int[] cashidaLen = new int[1];
			int[] cashidaRemainder = new int[1];
			cashidaLen[0] = 0;
			cashidaRemainder[0] = 0;

			// For example, a gap of 23 with 2 slots at level 1 and 1 at level 3 gives
			// cashidaWeight 5, so cashidaLen is 4 with remainder 3. The level totals are then 8, 0
			// and 12, which sum to the 20 (5 * 4) added to width below.
			if (cashidaWeight != 0)
			{
				cashidaLen[0] = width2Adjust / cashidaWeight;
				cashidaRemainder[0] = width2Adjust % cashidaWeight;
			}

			if (cashidaLen[0] > 0){
				// The totals sit in one-element arrays, and the same array objects go to every
				// word, visited from the last element back, so any change SetCashidaLevel makes to
				// them carries over to the next word.
				int[] cashidaLevel1 = new int[1];
				cashidaLevel1[0] = cashidaLen[0] * cashidaCount[1];
				int[] cashidaLevel2 = new int[1];
				cashidaLevel2[0] = cashidaLen[0] * cashidaCount[2] * 2;
				int[] cashidaLevel3 = new int[1];
				cashidaLevel3[0] = cashidaLen[0] * cashidaCount[3] * 3;

				for (int i = elementCount - 1; i >= 0; i--)
				{
					if (elements[i].IsSeperator() || elements[i].IsVariableWidth())
					{
						continue;
					}
					((Word)elements[i]).SetCashidaLevel(cashidaLevel1, cashidaLevel2, cashidaLevel3, cashidaLen[0]);
				}

				width += cashidaWeight * cashidaLen[0];
			}

			if (cashidaRemainder[0] > 0)
			{
				// The whole remainder is counted into width before it is spread over the words.
				width += cashidaRemainder[0];

				// Three passes, each from the last element back, hand the remainder to
				// SetCashidaLevel with cashidaLen 0. The first pass passes it at level 3, then 2,
				// then 1; the second at level 3, then 2; the third at level 3 only.
				for (int i=elementCount-1; i >= 0; i--)
				{
					if (elements[i].IsSeperator() || elements[i].IsVariableWidth())
					{
						continue;
					}
					int[] sz0 = new int[1];
					sz0[0] = 0;
					((Word)elements[i]).SetCashidaLevel(sz0, sz0, cashidaRemainder, 0);
					((Word)elements[i]).SetCashidaLevel(sz0, cashidaRemainder, sz0, 0);
					((Word)elements[i]).SetCashidaLevel(cashidaRemainder, sz0, sz0, 0);
				}

				for (int i = elementCount - 1; i >= 0; i--)
				{
					if (elements[i].IsSeperator() || elements[i].IsVariableWidth())
					{
						continue;
					}
					int[] sz0 = new int[1];
					sz0[0] = 0;
					((Word)elements[i]).SetCashidaLevel(sz0, sz0, cashidaRemainder, 0);
					((Word)elements[i]).SetCashidaLevel(sz0, cashidaRemainder, sz0, 0);
				}

				for (int i=elementCount-1; i >= 0; i--)
				{
					if (elements[i].IsSeperator() || elements[i].IsVariableWidth())
					{
						continue;
					}
					int[] sz0 = new int[1];
					sz0[0] = 0;
					((Word)elements[i]).SetCashidaLevel(sz0, sz0, cashidaRemainder, 0);
				}
			}
		}
	}
	/**
	 * Same right-to-left placement as DrawH(Graphics), drawn into a pixel buffer with the given
	 * pitch; this overload draws no surah-name frame.
	 */
	public void DrawH(int[] pixels, int pitch, int firstX, int firstY)
	{
		int x = firstX;
		int widthDiff = 0;
		if (type == Normal || type == BesmAllah)
		{
			if ((alignment == Center) || (alignment == Complete))
			{
				// displays the line in the center
				widthDiff = (display.lineWidth - width) >> 1;
			}

			for (int idx = 0; idx < elementCount; idx++)
			{
				if (!elements[idx].IsVariableWidth())
				{
					elements[idx].DrawH(pixels, pitch, x - widthDiff, firstY);
				}
				x -= elements[idx].GetWidth();
			}
		}
	}

	/**
	 * Same vertical placement as DrawV(Graphics), drawn into a pixel buffer, including the
	 * surah-name frame.
	 */
	public void DrawV(int[] pixels, int pitch, int firstX, int firstY)
	{
		int y = firstY;
		int firstYPos = 0;
		if (type == Normal || type == BesmAllah)
		{
			if ((alignment == Center) || (alignment == Complete))
			{
				firstYPos = (display.lineWidth - width) / 2;
			}
			for (int idx = 0; idx < elementCount; idx++)
			{
				if(!elements[idx].IsVariableWidth())
					elements[idx].DrawV(pixels, pitch, firstX, y + firstYPos);
				y += elements[idx].GetWidth();
			}
		}
		else if (type == SurahName && surahNameImage != null)
		{
			RECT lineRect = new RECT();
			lineRect.top = firstY + ((display.lineWidth - Image.getFrameHeight()) / 2);
			lineRect.bottom = lineRect.top + Image.getFrameHeight();
			lineRect.left = firstX + SURAH_NAME_SHIFT;
			lineRect.right = lineRect.left + Image.getFrameWidth();
			surahNameImage.draw(pixels, pitch, lineRect.left, lineRect.top);
		}

	}

}
