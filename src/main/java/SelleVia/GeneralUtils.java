/*
 * Static helpers, with no shared state, for copying and joining byte and int arrays, resizing and
 * removing from int arrays, swapping byte order, packing four-byte integers in either byte order,
 * zero-padded formatting, splitting words and colour channels, and linear search.
 * CachedDataInputStream.readInt relies on IntFromBufH to turn its four bytes, read first to last,
 * into an int.
 */
package SelleVia;

/** A class for general utilities.
 * 
 */
public abstract class GeneralUtils {
	
	static public byte [] CloneByteArray(byte [] b) {
		if (b == null) return null;
		// An empty array yields null rather than an empty copy, so callers must test for null in
		// both cases.
		if (b.length < 1) return null;
		byte [] clone = new byte[b.length];
		for (int i = 0; i < b.length; i++) {
			clone[i] = b[i];
		}
		return clone;
	}
	
	static public int [] CloneIntArray(int [] b) {
		if (b == null) return null;
		if (b.length < 1) return null;
		int [] clone = new int[b.length];
		for (int i = 0; i < b.length; i++) {
			clone[i] = b[i];
		}
		return clone;
	}
	
	static public byte [] CombineByteArrays(byte [] b1, byte [] b2) {
		// Null if either input is null; otherwise b1's elements come first, then b2's.
		if (b1 == null || b2 == null) {
			return null;
		} else {
			byte [] c = new byte[b1.length + b2.length];
			int ix = 0;
			for (int i = 0; i < b1.length; i++) {
				c[ix++] = b1[i];
			}
			for (int i = 0; i < b2.length; i++) {
				c[ix++] = b2[i];
			}
			return c;
		}
	}
	
	static public int [] CombineIntArrays(int [] b1, int [] b2) {
		if (b1 == null || b2 == null) {
			return null;
		} else {
			int [] c = new int[b1.length + b2.length];
			int ix = 0;
			for (int i = 0; i < b1.length; i++) {
				c[ix++] = b1[i];
			}
			for (int i = 0; i < b2.length; i++) {
				c[ix++] = b2[i];
			}
			return c;
		}
	}
	
	/**
	 * Copies the first min(size, i1.length) entries and leaves the rest zero: {1,2,3} to size 5
	 * gives {1,2,3,0,0}, to size 2 gives {1,2}.
	 */
	static public int [] SetIntArraySize(int [] i1, int size) {
		int [] result = new int[size];
		for (int i = 0; i < i1.length; i++) {
			if (i < size) {
				result[i] = i1[i];
			} else {
				break;
			}
		}
		return result;
	}
	
	/**
	 * The index must lie inside i1; with any other index every element is copied and the last
	 * write overruns the shorter result, throwing ArrayIndexOutOfBoundsException.
	 */
	static public int [] RemoveAtIndex(int [] i1, int index) {
		int [] result = new int[i1.length - 1];
		int resultIndex = 0;
		for (int i = 0; i < i1.length; i++) {
			if (i == index) continue;
			result[resultIndex++] = i1[i];
		}
		return result;
	}
	
	static public int min(int i1, int i2) {
		return (i1 < i2 ? i1 : i2);
	}
	
	/**
	 * Swaps the two bytes of the 16-bit value: 0x1234 becomes 0x3412.
	 */
	static public short hton(short s)
	{
		int r = s & 0xffff;
		
		int r1 = 0xff00 & r;
		
		int r2 = (r1 >> 8) & 0xff;
		
		int l1 = 0x00ff & r;
		
		int l3 = l1 << 8;
		
		int l4 = l3 | r2;
		
		return (short)l4;
	}
	
	/**
	 * Byte-swaps each half with hton and exchanges the halves, reversing all four bytes:
	 * 0x11223344 becomes 0x44332211.
	 */
	static public int htonl(int l)
	{
		int l1 = 0x0000ffff & l;
		
		int lh = hton((short)l1);
		
		lh = 0xffff & lh;
		lh = (lh << 16) & 0xffff0000;
		
		int l2 = l >> 16;
		
		l2 = 0x0000ffff & l2;
		
		int lh2 = 0x0000ffff & hton((short)l2);
		
		lh = lh | lh2;
		
		return lh;
	}
	
	/**
	 * Little-endian: b[position] is the lowest byte, so {0x01,0x02,0x03,0x04} gives 0x04030201;
	 * fewer than four bytes from position returns 0, like a stored zero.
	 */
	static public int IntFromBuf(byte [] b, int position) {
		int integer = 0;
		if (b.length - position < 4) return 0;
		integer = integer | (0xFF000000 & ((0xFF & b[3 + position]) << 24));
		integer = integer | (0x00FF0000 & ((0xFF & b[2 + position]) << 16));
		integer = integer | (0x0000FF00 & ((0xFF & b[1 + position]) << 8));
		integer = integer | (0x000000FF & (0xFF & b[0 + position]));
		return integer;
	}
	
	/**
	 * Big-endian: b[position] is the highest byte, so {0x01,0x02,0x03,0x04} gives 0x01020304.
	 */
	static public int IntFromBufH(byte [] b, int position) {
		int integer = 0;
		if (b.length - position < 4) return 0;
		integer = integer | (0xFF000000 & ((0xFF & b[0 + position]) << 24));
		integer = integer | (0x00FF0000 & ((0xFF & b[1 + position]) << 16));
		integer = integer | (0x0000FF00 & ((0xFF & b[2 + position]) << 8));
		integer = integer | (0x000000FF & (0xFF & b[3 + position]));
		return integer;
	}
	
	/**
	 * Inverse of IntFromBuf, lowest byte first.
	 */
	static public byte [] BufFromInt(int i) {
		byte [] b = new byte[4];
		b[0] = (byte)(0xFF & (i      ));
		b[1] = (byte)(0xFF & (i >> 8 ));
		b[2] = (byte)(0xFF & (i >> 16));
		b[3] = (byte)(0xFF & (i >> 24));
		return b;
	}
	
	/**
	 * Pads with zeros up to width but never truncates: IntFormatX(255, 4) gives "00FF"; a negative
	 * value gives eight hex digits.
	 */
	static public String IntFormatX(int value, int width) {
		String s = "";
		s = Integer.toHexString(value);
		s = s.toUpperCase();
		while (s.length() < width) {
			s = "0" + s;
		}
		return s;
	}
	
	static public String IntFormat(int value, int width) {
		String s = "";
		s = Integer.toString(value);
		while (s.length() < width) {
			s = "0" + s;
		}
		return s;
	}
	
	static public short LOWORD(int i0) {
		return (short)(i0);
	}
	
	static public short HIWORD(int i0) {
		return (short)((0xffff0000 & i0)>>16);
	}
	
	static public int GetBValue(int i0) {
		return (0x000000ff & i0);
	}
	
	static public int GetGValue(int i0) {
		return (0x000000ff & (i0>>8));
	}
	
	static public int GetRValue(int i0) {
		return (0x000000ff & (i0>>16));
	}
	
	/**
	 * Keeps each channel's low eight bits and packs them as 0x00RRGGBB: RGB(1, 2, 3) gives
	 * 0x010203, which GetRValue, GetGValue and GetBValue take apart again.
	 */
	static public int RGB(int r, int g, int b) {
		return (0x00ff0000&((0x000000ff&r)<<16))|(0x0000ff00&((0x000000ff&g)<<8))|(0x000000ff&b);
	}
	
	static public int iRGB(int r, int g, int b) {
		return (0x00ff0000&((0x000000ff&r)<<16))|(0x0000ff00&((0x000000ff&g)<<8))|(0x000000ff&b);
	}
	
	/**
	 * Returns the first index whose string compares equal, or -1; a null element throws
	 * NullPointerException.
	 */
	public static int FindString(String [] strings, String findThis) {
		for (int i = 0; i < strings.length; i++) {
			if (strings[i].compareTo(findThis) == 0) return i;
		}
		return -1;
	}
	
	public static int FindInt(int [] ints, int findThis) {
		for (int i = 0; i < ints.length; i++) {
			if (ints[i] == findThis) return i;
		}
		return -1;
	}
}
