/*
 * Converts Arabic text to contextual presentation forms, using a table of ShapingForm rows indexed
 * by each character's offset from baseCode. shape() walks the text once with a convert flag that
 * records whether the last written letter joins the one after it. From that flag and from the join
 * type of the next joining character it picks each letter's isolatedForm, initialForm, medialForm
 * or finalForm, and it can fold Lam followed by an Alef variant into one ligature character.
 * shapeWithPrevious() is a second pass over shape()'s output that swaps a mark for its finalForm
 * when the shaped character before it joins forward. It must be given shape()'s exact input and
 * output, because it aligns the two strings by counting ligatures.
 */
package unnamed;

/**
 * This class handles Arabic Shaping
 * 
 */
public final class ArabicShaper
{
    /**
     * Indexed by ch - baseCode; the constructor fills 57 rows, so lookups cover baseCode through
     * baseCode + 56, and isInTable bounds every index by entries.length.
     */
    public ShapingForm   entries[];
    /**
     * Offset 0 of the table; every lookup subtracts it, so with 0x0621 the character 0x0628 reads
     * entries[7].
     */
    public short         baseCode                  = 0x0621;                                                          // ARABIC
                                                                                                                        // LETTER
                                                                                                                        // HAMZA
    public int           diacriticMin              = 0x064B;                                                          // ARABIC
                                                                                                                        // FATHATAN
    public int           diacriticMax              = 0x0655;                                                          // ARABIC
                                                                                                                        // HAMZA
                                                                                                                        // BELOW
    public byte          joinRightOnly             = 1;
    /**
     * Join type codes compared against ShapingForm.joinType; in shape() only joinRightOnly and
     * joinDual count as able to accept a join from a preceding letter, and only joinDual can join
     * the following one.
     */
    public byte          joinDual                  = 3;
    /**
     * Used only by the row at offset 0, which shape() handles like joinRightOnly.
     */
    public byte          joinNone                  = 0;
    /**
     * Carried by offsets 26 to 30, whose forms are all zero; shape() copies such characters
     * unchanged without touching convert, but a dual letter just before one sees it as non-joining
     * and does not join forward.
     */
    public byte          joinTransparent           = 4;

    /**
     * Carried by offsets 42 to 52, exactly diacriticMin to diacriticMax, so every mark is
     * joinSpecial; shape() copies marks through except as the very first character, where it
     * writes their isolatedForm, and shapeWithPrevious() reshapes only joinSpecial rows.
     */
    public byte          joinSpecial               = 11;

    /** When false, shape() keeps Lam and Alef as two characters, so the output is as long as the input. */
    public boolean       mergeLamAlef              = true;

    /**
     * These four code points sit at offsets 53 to 56, where the ligature rows are, so a merged
     * Lam-Alef is looked up like any letter; all lie above diacriticMax, so isDiacritic is false
     * for them.
     */
    private static final char ARABIC_HAMZAH_Special_1 = '\u0659'; /* Lam with Alef_With_Madda_Above */
    private static final char ARABIC_HAMZAH_Special_2 = '\u0657'; /* Lam with Alef_With_Hamzah_Above */
    private static final char ARABIC_HAMZAH_Special_3 = '\u0658'; /* Lam with Alef_With_Hamzah_Below */
    private static final char ARABIC_HAMZAH_Special_4 = '\u0656'; /* Lam with Alef */

    /**
     * Constructor
     */
    public ArabicShaper()
    {
        // Each row is ShapingForm(this, code, joinType, x, isolated, initialForm, medialForm,
        // finalForm), and row k must describe baseCode + k because lookups go by position, not by
        // the code argument. For example, row 7 (0x0628) yields isolated 0xFE8F, initialForm
        // 0xFE90, medialForm 0xFE91 and finalForm 0xFE92.
        entries = new ShapingForm[] { 
                // letters and diacritics from baseCode on, followed by the Lam-Alef ligatures

                new ShapingForm(this, (char) (baseCode + 0), joinNone, '\uFE80', '\uFE80', '\uFE80', '\uFE80',
                        '\uFE80'), new ShapingForm(this, (char) (baseCode + 1), joinRightOnly, '\uFE81',
                        '\uFE81', '\uFE82', '\uFE81', '\uFE82'), new ShapingForm(this, (char) (baseCode + 2),
                        joinRightOnly, '\uFE83', '\uFE83', '\uFE84', '\uFE83', '\uFE84'), new ShapingForm(
                        this, (char) (baseCode + 3), joinRightOnly, '\uFE85', '\uFE85', '\uFE86', '\uFE85',
                        '\uFE86'), new ShapingForm(this, (char) (baseCode + 4), joinRightOnly, '\uFE87',
                        '\uFE87', '\uFE88', '\uFE87', '\uFE88'), new ShapingForm(this, (char) (baseCode + 5),
                        joinDual, '\uFE89', '\uFE89', '\uFE8A', '\uFE8B', '\uFE8C'), new ShapingForm(this,
                        (char) (baseCode + 6), joinRightOnly, '\uFE8D', '\uFE8D', '\uFE8E', '\uFE8D',
                        '\uFE8E'), new ShapingForm(this, (char) (baseCode + 7), joinDual, '\uFE8F', '\uFE8F',
                        '\uFE90', '\uFE91', '\uFE92'), new ShapingForm(this, (char) (baseCode + 8), joinRightOnly,
                        '\uFE93', '\uFE93', '\uFE94', '\uFE93', '\uFE94'), new ShapingForm(this,
                        (char) (baseCode + 9), joinDual, '\uFE95', '\uFE95', '\uFE96', '\uFE97', '\uFE98'),
                new ShapingForm(this, (char) (baseCode + 10), joinDual, '\uFE99', '\uFE99', '\uFE9A',
                        '\uFE9B', '\uFE9C'), new ShapingForm(this, (char) (baseCode + 11), joinDual, '\uFE9D',
                        '\uFE9D', '\uFE9E', '\uFE9F', '\uFEA0'), new ShapingForm(this, (char) (baseCode + 12),
                        joinDual, '\uFEA1', '\uFEA1', '\uFEA2', '\uFEA3', '\uFEA4'), new ShapingForm(this,
                        (char) (baseCode + 13), joinDual, '\uFEA5', '\uFEA5', '\uFEA6', '\uFEA7', '\uFEA8'),
                new ShapingForm(this, (char) (baseCode + 14), joinRightOnly, '\uFEA9', '\uFEA9', '\uFEAA',
                        '\uFEA9', '\uFEAA'), new ShapingForm(this, (char) (baseCode + 15), joinRightOnly,
                        '\uFEAB', '\uFEAB', '\uFEAC', '\uFEAB', '\uFEAC'), new ShapingForm(this, (char) (baseCode + 16),
                        joinRightOnly, '\uFEAD', '\uFEAD', '\uFEAE', '\uFEAD', '\uFEAE'), new ShapingForm(
                        this, (char) (baseCode + 17), joinRightOnly, '\uFEAF', '\uFEAF', '\uFEB0', '\uFEAF',
                        '\uFEB0'), new ShapingForm(this, (char) (baseCode + 18), joinDual, '\uFEB1',
                        '\uFEB1', '\uFEB2', '\uFEB3', '\uFEB4'), new ShapingForm(this, (char) (baseCode + 19), joinDual,
                        '\uFEB5', '\uFEB5', '\uFEB6', '\uFEB7', '\uFEB8'), new ShapingForm(this,
                        (char) (baseCode + 20), joinDual, '\uFEB9', '\uFEB9', '\uFEBA', '\uFEBB', '\uFEBC'),
                new ShapingForm(this, (char) (baseCode + 21), joinDual, '\uFEBD', '\uFEBD', '\uFEBE',
                        '\uFEBF', '\uFEC0'), new ShapingForm(this, (char) (baseCode + 22), joinDual, '\uFEC1',
                        '\uFEC1', '\uFEC2', '\uFEC3', '\uFEC4'), new ShapingForm(this, (char) (baseCode + 23), joinDual,
                        '\uFEC5', '\uFEC5', '\uFEC6', '\uFEC7', '\uFEC8'), new ShapingForm(this,
                        (char) (baseCode + 24), joinDual, '\uFEC9', '\uFEC9', '\uFECA', '\uFECB', '\uFECC'),
                new ShapingForm(this, (char) (baseCode + 25), joinDual, '\uFECD', '\uFECD', '\uFECE', '\uFECF',
                        '\uFED0'), new ShapingForm(this, (char) (baseCode + 26), joinTransparent,
                        (char) 0x0, (char) 0x0, (char) 0x0, (char) 0x0, (char) 0x0), new ShapingForm(this,
                        (char) (baseCode + 27), joinTransparent, (char) 0x0, (char) 0x0, (char) 0x0,
                        (char) 0x0, (char) 0x0), new ShapingForm(this, (char) (baseCode + 28), joinTransparent,
                        (char) 0x0, (char) 0x0, (char) 0x0, (char) 0x0, (char) 0x0), new ShapingForm(this,
                        (char) (baseCode + 29), joinTransparent, (char) 0x0, (char) 0x0, (char) 0x0, (char) 0x0,
                        (char) 0x0), new ShapingForm(this, (char) (baseCode + 30), joinTransparent, (char) 0x0,
                        (char) 0x0, (char) 0x0, (char) 0x0, (char) 0x0), new ShapingForm(this, (char) (baseCode + 31),
                        joinDual, '\u0640', '\u0640', '\u0640', '\u0640', '\u0640'), new ShapingForm(this,
                        (char) (baseCode + 32), joinDual, '\uFED1', '\uFED1', '\uFED2', '\uFED3', '\uFED4'),
                new ShapingForm(this, (char) (baseCode + 33), joinDual, '\uFED5', '\uFED5', '\uFED6',
                        '\uFED7', '\uFED8'), new ShapingForm(this, (char) (baseCode + 34), joinDual, '\uFED9',
                        '\uFED9', '\uFEDA', '\uFEDB', '\uFEDC'), new ShapingForm(this, (char) (baseCode + 35), joinDual,
                        '\uFEDD', '\uFEDD', '\uFEDE', '\uFEDF', '\uFEE0'), new ShapingForm(this,
                        (char) (baseCode + 36), joinDual, '\uFEE1', '\uFEE1', '\uFEE2', '\uFEE3', '\uFEE4'),
                new ShapingForm(this, (char) (baseCode + 37), joinDual, '\uFEE5', '\uFEE5', '\uFEE6',
                        '\uFEE7', '\uFEE8'), new ShapingForm(this, (char) (baseCode + 38), joinDual, '\uFEEB',
                        '\uFEE9', '\uFEEA', '\uFEEB', '\uFEEC'), new ShapingForm(this, (char) (baseCode + 39),
                        joinRightOnly, '\uFEED', '\uFEED', '\uFEEE', '\uFEED', '\uFEEE'), new ShapingForm(
                        this, (char) (baseCode + 40), joinRightOnly, '\uFEEF', '\uFEEF', '\uFEF0', '\uFEEF',
                        '\uFEF0'), new ShapingForm(this, (char) (baseCode + 41), joinDual, '\uFEF1', '\uFEF1',
                        '\uFEF2', '\uFEF3', '\uFEF4'), new ShapingForm(this, (char) (baseCode + 42), joinSpecial,
                        '\uFE70', '\uFE70', '\uFE70', '\uFE70', '\uFE71'), new ShapingForm(this,
                        (char) (baseCode + 43), joinSpecial, '\uFE72', '\uFE72', '\uFE72', '\uFE72', '\uFE72'),
                new ShapingForm(this, (char) (baseCode + 44), joinSpecial, '\uFE74', '\uFE74', '\uFE74',
                        '\uFE74', '\uFE74'), new ShapingForm(this, (char) (baseCode + 45), joinSpecial,
                        '\uFE76', '\uFE76', '\uFE76', '\uFE76', '\uFE77'), new ShapingForm(this, (char) (baseCode + 46),
                        joinSpecial, '\uFE78', '\uFE78', '\uFE78', '\uFE78', '\uFE79'), new ShapingForm(
                        this, (char) (baseCode + 47), joinSpecial, '\uFE7A', '\uFE7A', '\uFE7A', '\uFE7A',
                        '\uFE7B'), new ShapingForm(this, (char) (baseCode + 48), joinSpecial, '\uFE7C',
                        '\uFE7C', '\uFE7C', '\uFE7C', '\uFE7D'), new ShapingForm(this, (char) (baseCode + 49),
                        joinSpecial, '\uFE7E', '\uFE7E', '\uFE7E', '\uFE7E', '\uFE7F'), new ShapingForm(
                        this, (char) (baseCode + 50), joinSpecial, '\u0653', '\u0653', '\u0653', '\u0653',
                        '\u0653'), new ShapingForm(this, (char) (baseCode + 51), joinSpecial, '\u0654',
                        '\u0654', '\u0654', '\u0654', '\u0654'), new ShapingForm(this, (char) (baseCode + 52),
                        joinSpecial, '\u0655', '\u0655', '\u0655', '\u0655', '\u0655'), new ShapingForm(this,
                        (char) (baseCode + 53), joinRightOnly, '\uFEFB', '\uFEFB', '\uFEFC', '\uFEFB',
                        '\uFEFC'), new ShapingForm(this, (char) (baseCode + 54), joinRightOnly, '\uFEF7',
                        '\uFEF7', '\uFEF8', '\uFEF7', '\uFEF8'), new ShapingForm(this, (char) (baseCode + 55),
                        joinRightOnly, '\uFEF9', '\uFEF9', '\uFEFA', '\uFEF9', '\uFEF9'), new ShapingForm(
                        this, (char) (baseCode + 56), joinRightOnly, '\uFEF5', '\uFEF5', '\uFEF6', '\uFEF5',
                        '\uFEF6') };
    }
    /**
     * Check if a character is in this table.
     *
     * @param        ch        Reference character.
     * @return        yes if in table, no otherwise.
     */
    private boolean isInTable(char ch)
    {
        // Accepts baseCode to baseCode + entries.length - 1 inclusive, which is 0x0621 to 0x0659
        // with the default table, marks and the four ligature code points included.
        if (ch < baseCode || ch >= baseCode + entries.length)
            return false;
        return true;
    }
    /**
     * The character after position i that takes part in joining: marks are skipped, and a space
     * stands for the end of the text.
     */
    private char nextJoining(String text, int i)
    {
        // Returns the first character after i that is not a mark, or a space when the text runs
        // out; a space is outside the table, so callers treat the end like a non-joining
        // character. For 0x0628 0x064B 0x0628 and i = 0 it skips the mark and returns the 0x0628
        // at index 2.
        int k = i + 1;
        while (k < text.length() && isDiacritic(text.charAt(k)))
            k++;
        return k < text.length() ? text.charAt(k) : ' ';
    }
    /**
     * Check if the character is a Diacritic
     * 
     * @param ch The character
     * @return true if Diacritic, false otherwise
     */
    public final boolean isDiacritic(char ch)
    {
        // Inclusive range, 0x064B to 0x0655 with the defaults.
        if (ch < diacriticMin || ch > diacriticMax)
            return false;
        return true;
    }
    /**
     * This method will Shape the Arabic String. Change all the Lamalef to the corresponding Shape. The Diacritic mark
     * shaping will be done by another method shapeWithPrevious(..)
     * 
     * @param convertText
     *            The Text to reshape
     * @return Text Reshaped
     */
    public final String shape(String convertText)
    {
        // Built by concatenation, one char per input char, except that each merged Lam-Alef pair
        // adds one char for two.
        String outputString = "";
        // True when the character just written joins the one after it, so the next letter takes a
        // backward-joined form: initialForm if the join ends there, finalForm if it also joins
        // forward.
        boolean convert = false;
        char ch, nextCh;
        int i = 0;
        int length = 0;

        // Empty text comes back unchanged; a null argument throws NullPointerException here.
        if ((length = convertText.length()) < 1)
        {
            return convertText;
        }

        // A lone character has no neighbours, so a table character, mark or ligature code point
        // included, gets its isolatedForm and anything else is returned as is.
        if (length == 1)
        {
            ch = convertText.charAt(0);
            if (!isInTable(ch))
            {
                return outputString + ch;
            }
            ShapingForm entry = entries[ch - baseCode];
            return outputString + entry.isolatedForm;
        }

        ch = convertText.charAt(i);
        nextCh = convertText.charAt(i + 1);
        // The merge test looks at the raw next character, not nextJoining(), so a mark between Lam
        // and Alef prevents the ligature.
        if (ch == 0x0644 && mergeLamAlef) // LAM
        {
            switch (nextCh)
            {
                case (char) 0x0627: // Alef
                    ch = ARABIC_HAMZAH_Special_4;
                    break;
                case (char) 0x0623: // HAMZAH Above Alef
                    ch = ARABIC_HAMZAH_Special_2;
                    break;
                case (char) 0x0625: // HAMZAH Below Alef
                    ch = ARABIC_HAMZAH_Special_3;
                    break;
                case (char) 0x0622: // Alef with Madda Above
                    ch = ARABIC_HAMZAH_Special_1;
                    break;
            } // switch

            // ch now holds a ligature code point, so i steps onto the Alef, which is consumed with
            // the Lam.
            if (ch != 0x0644)
            {
                i++;
                // Only reached for a two-character text, where the ligature is all there is;
                // 0x0644 0x0627 yields entries[53].isolatedForm, 0xFEFB.
                if (i >= length - 1)
                    // We reach the end
                    if (!isInTable(ch))
                    {
                        return outputString + ch;
                    }
                    else
                    {
                        ShapingForm entry = entries[ch - baseCode];
                        return outputString + entry.isolatedForm;
                    }
                nextCh = convertText.charAt(i + 1);
            }
        }

        // Handle first position
        nextCh = nextJoining(convertText, i);
        // From here i indexes the next character to shape; the first one has been consumed, along
        // with its Alef when merged.
        i++;
        // Nothing precedes the first character, so convert starts false and only its forward join
        // is decided.
        if ( !isInTable(ch) )
        {
            outputString = outputString + ch;
        }
        else if ( !isInTable(nextCh) )
        {
            ShapingForm entry = entries[ch - baseCode];
            outputString = outputString + entry.isolatedForm;
            convert = false;
        }
        else
        {
            ShapingForm cur = entries[ch - baseCode];
            ShapingForm next = entries[nextCh - baseCode];
            // Only a dual-joining letter can connect to what follows; any other table character, a
            // ligature or a mark included, stays isolated.
            if ( cur.joinType != joinDual )
            {
                outputString = outputString + cur.isolatedForm;
            }
            else if ( next.joinType == joinRightOnly || next.joinType == joinDual )
            {
                outputString = outputString + cur.medialForm;
                convert = true;
            }
            else
            {
                outputString = outputString + cur.isolatedForm;
            }
        }

        // Scan the complete string
        while ( i < length - 1 )
        {
            // Each pass shapes the character at i with one joining character of lookahead; the
            // last character is handled after the loop because it has no successor.
            ch = convertText.charAt(i);
            nextCh = convertText.charAt(i + 1);
            if (ch == 0x0644 && mergeLamAlef) // LAM
            {
                switch (nextCh)
                {
                    case (char) 0x0627: // Alef
                        ch = ARABIC_HAMZAH_Special_4;
                        break;
                    case (char) 0x0623: // HAMZAH Above Alef
                        ch = ARABIC_HAMZAH_Special_2;
                        break;
                    case (char) 0x0625: // HAMZAH Below Alef
                        ch = ARABIC_HAMZAH_Special_3;
                        break;
                    case (char) 0x0622: // Alef with Madda Above
                        ch = ARABIC_HAMZAH_Special_1;
                        break;
                } // switch

                if (ch != 0x0644)
                {
                    i++;
                    // The Alef was the final character, so the ligature closes the text; for
                    // 0x0628 0x0644 0x0627 this returns 0xFE91 then row 53's initialForm 0xFEFC.
                    if (i >= length - 1)
                        // We reach the end
                        if (!isInTable(ch))
                        {
                            return outputString + ch;
                        }
                        else
                        {
                            // joined to the character before it, the ligature takes its final form
                            ShapingForm entry = entries[ch - baseCode];
                            return outputString + (convert ? entry.initialForm : entry.isolatedForm);
                        }
                    nextCh = convertText.charAt(i + 1);
                }
            }
            // Recomputed after any merge so the lookahead starts after the Alef and skips marks.
            nextCh = nextJoining(convertText, i);

            // A character outside the table, such as a space or a Latin letter, is copied and ends
            // any join.
            if ( !isInTable(ch) )
            {
                outputString = outputString + ch;
                convert = false;
            }
            else
            {
                ShapingForm cur = entries[ch - baseCode];
                // These letters cannot join forward here, since a dual letter whose next joining
                // character is outside the table has nothing to join to; each takes its
                // backward-joined form only when convert is set, and the join then ends.
                if ( cur.joinType == joinRightOnly ||
                     (cur.joinType == joinDual && !isInTable(nextCh)) ||
                     cur.joinType == joinNone )
                {
                    if (convert)
                    {
                        outputString = outputString + cur.initialForm;
                    }
                    else
                    {
                        outputString = outputString + cur.isolatedForm;
                    }
                    convert = false;
                }
                else if ( cur.joinType == joinDual )
                {
                    // nextCh is in the table here, since out-of-table successors were sent to the
                    // first branch.
                    ShapingForm nextE = entries[nextCh - baseCode];
                    // Joined on both sides uses finalForm, joined only forward uses medialForm;
                    // the middle 0x0628 of three gives 0xFE92 and convert stays true.
                    if ( nextE.joinType == joinRightOnly || nextE.joinType == joinDual )
                    {
                        if (convert)
                        {
                            outputString = outputString + cur.finalForm;
                        }
                        else
                        {
                            outputString = outputString + cur.medialForm;
                        }
                        convert = true;
                    }
                    else
                    {
                        // Marks were skipped by nextJoining, so the successor here is joinNone or
                        // joinTransparent and the join stops.
                        if (convert)
                        {
                            outputString = outputString + cur.initialForm;
                        }
                        else
                        {
                            outputString = outputString + cur.isolatedForm;
                        }
                        convert = false;
                    }
                }
                else
                {
                    // marks are kept and do not break the join
                    outputString = outputString + ch;
                }
            }
            i++;
        }

        // Handle last position
        ch = convertText.charAt(i);
        // The final character has no successor: marks and non-table characters are copied,
        // anything else takes initialForm after a forward join, else isolatedForm; three 0x0628
        // thus give 0xFE91 0xFE92 0xFE90.
        if ( !isInTable(ch) || isDiacritic(ch) )
        {
            outputString = outputString + ch;
        }
        else
        {
            ShapingForm cur = entries[ch - baseCode];
            if (convert)
            {
                outputString = outputString + cur.initialForm;
            }
            else
            {
                outputString = outputString + cur.isolatedForm;
            }
        }

        return outputString;
    }
    /**
     * Method to Shape the Diacritic with the preceding Ararbic Character if they are marked as joinSpecial. For
     * example : SHADDA (which means Double like) need the preceding Character, so that if the preceding Chareacter is a
     * connecting character, then SHADDA has to change to a Medial Position Form, if the preceding character is
     * disconnecting then SHADDA will be left as it is.
     * 
     * @param textToConvert Text returned by shape(), whose marks are shaped
     * @param originalText The text passed to shape(), in which the preceding character is looked up in the table.
     * @return Shaped Diacritic characters
     */
    public final String shapeWithPrevious(String textToConvert, String originalText)
    {
        String outputString = "";

        char ch;
        int loop = 0;
        int length;
        int index = 0;

        // Text of zero or one character is returned unchanged, since a mark needs a character
        // before it.
        if ((length = textToConvert.length()) <= 1)
        {
            return textToConvert;
        }

        // Appends exactly one char per input char, so outputString.charAt(loop - 1) is the result
        // for the previous position.
        for (loop = 0; loop < length; loop++)
        {
            ch = textToConvert.charAt(loop);

            // Non-marks are copied as they are; index counts the ligatures seen so far, to map
            // positions back into originalText.
            if (!isDiacritic(ch))
            {
                // a Lam-Alef ligature stands for two characters of originalText
                if (ch >= '\uFEF5' && ch <= '\uFEFC')
                    index++;
                outputString = outputString + ch;
                continue;
            }
            // process diacritic
            if (!isInTable(ch))
            {
                outputString = outputString + ch;
                continue;
            }

            ShapingForm entry = entries[ch - baseCode];
            // With the default table every mark is joinSpecial; a mark at position 0 has no
            // predecessor and is copied.
            if (entry.joinType == joinSpecial && loop != 0)
            {
                // outputString lines up one to one with textToConvert; originalText is one
                // character longer for each Lam-Alef ligature counted in index.
                char origPrevCh = originalText.charAt(loop - 1 + index);
                // The predecessor's row is found from originalText because its shaped form is a
                // presentation code point outside the table.
                if (!isInTable(origPrevCh))
                {
                    outputString = outputString + ch;
                    continue;
                }

                char prevCh = outputString.charAt(loop - 1);
                ShapingForm prevEntry = entries[origPrevCh - baseCode];
                // The previous character joins forward when it was written as its medialForm or
                // finalForm; joinSpecial is accepted too, so a stacked mark follows the mark
                // before it.
                if ((prevCh == prevEntry.finalForm || prevCh == prevEntry.medialForm)
                        && (prevEntry.joinType == joinDual || prevEntry.joinType == joinSpecial))
                {
                    // For 0x0628 0x064B 0x0628, shape() gives 0xFE91 0x064B 0xFE90; 0xFE91 is row
                    // 7's medialForm, so the mark becomes row 42's finalForm 0xFE71.
                    outputString = outputString + entry.finalForm;
                    continue;
                }
                outputString = outputString + ch;
                continue;
            }
            outputString = outputString + ch;
        }
        return outputString;
    }
}
