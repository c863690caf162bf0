package unnamed;

import SelleVia.CachedDataInputStream;
import SelleVia.GeneralUtils;

import AlviRel.INQDBSDK;

import java.io.IOException;

/**
 * This class reads the range entries of the INQOIMAP.bin map file.
 *
 */
public final class InqoiMapReader
{
    public CachedDataInputStream stream;
    /**
     * Constructor.
     */
    public InqoiMapReader()
    {
        stream = null;
    }
    /**
     * Read from the stream.
     * @param   index           The entry index into the map array.
     * @param   buffer          used to store result
     */
    private boolean readEntry(short index, int buffer[])
    {
        // Bounds check.
        if (buffer == null || buffer.length <= 0)
        {
            return false;
        }
        if (stream == null)
        {
            return false;
        }

        // Entries are numbered 1 to 114.
        if (index <= 0 || index > INQDBSDK.SURA_COUNT)
        {
            return false;
        }

        // The range check above is done on the 1-based index, before this step makes it 0-based.
        index--;                                                               // zero relative

        try
        {
            // Every read rewinds to the start of the file first, so the skip is always measured
            // from byte 0 and not from the last read.
            stream.reset();
            // Entries are laid out two bytes apart, so entry n starts at byte (n-1)*2. An index of
            // 3 skips 4 bytes. The read below takes four bytes, so it overlaps the next entry.
            stream.skip(index * 2);
            // The four bytes are passed through htonl. LOWORD is then taken as the first code of
            // the range and HIWORD as the last.
            buffer[0] = GeneralUtils.htonl(stream.readInt());
            return true;
        }
        catch (IOException e)
        {
            e.printStackTrace();
            return false;
        }
    }
    /**
     * Open the map file.
     * @param   dirName         Directory name.
     */
    public final boolean open(String dirName)
    {
        // Calling open a second time keeps the stream that is already open, even when a different
        // directory is given.
        if (stream != null)
        {
            // Already open.
            return true;
        }

        if (dirName == null || dirName.compareTo("") == 0)
        {
            return false;
        }
        // The directory name is joined directly to the file name, so it must already end with a
        // separator.
        String fullName = dirName + "INQOIMAP.bin";
        try
        {
            stream = new CachedDataInputStream(fullName);
        }
        catch (IOException e)
        {
            e.printStackTrace();
            return false;
        }
        if (stream == null)
        {
            // File open failure.
            return false;
        }
        return true;
    }
    /**
     * Number of codes in the range of an entry.
     *
     * @param   entryIndex The entry index
     * @return  Count, or 0 on failure.
     */
    public final short getCount(byte entryIndex)
    {
        int range[] = new int[1];
        // A byte is widened with its sign, so a negative entryIndex fails the 1..114 check and 0
        // is returned.
        if (readEntry(entryIndex, range) == false)
        {
            return 0;
        }
        // Subtracting gives last minus first. A range of 10..15 gives 5.
        return ((short) (GeneralUtils.HIWORD(range[0]) - GeneralUtils.LOWORD(range[0])));
    }
    /**
     * Method to get the code of the ith record in the range of an entry
     * @param entryIndex entry index
     * @param position ith record in the domain
     * @return Code, or 0 if outside the range
     */
    public final short getCodeAt(byte entryIndex, short position)
    {
        int range[] = new int[1];
        if (readEntry(entryIndex, range) == false)
        {
            return 0;
        }

        // The position is accepted if first plus position is no more than last. With a range of
        // 10..15, position 5 gives code 15 and position 6 gives 0.
        if ((position + GeneralUtils.LOWORD(range[0])) > GeneralUtils.HIWORD(range[0]))
        {
            return 0;
        }
        return ((short) (position + GeneralUtils.LOWORD(range[0])));
    }
    /**
     * Find the entry whose range holds a code
     * @param   code            Reference code.
     * @param   index           Receives the entry index.
     * @param   userOffset      Receives the offset of the code within the range.
     */
    public final boolean locate(int code, int[] index, int[] userOffset)
    {
        // The search always starts at entry 1, whatever the caller put in index.
        index[0] = 1;
        int range[] = new int[1];
        while (index[0] <= INQDBSDK.SURA_COUNT)
        {
            if (readEntry((short)index[0], range) == false)
            {
                return false;
            }
            // This stops at the first entry whose last code is at least the given code. That only
            // finds the right entry when the entries rise in order.
            if (code <= GeneralUtils.HIWORD(range[0]))
            {
                break;
            }
            index[0]++;
        }
        // no entry's range reaches the code
        if (index[0] > INQDBSDK.SURA_COUNT)
        {
            return false;
        }

        // Save offset from bottom of index.
        userOffset[0] = code - GeneralUtils.LOWORD(range[0]);
        // A negative offset means the code falls below the first code of the entry found, in the
        // gap before its range.
        if (userOffset[0] < 0)
        {
            return false;
        }
        return true;
    }
}
