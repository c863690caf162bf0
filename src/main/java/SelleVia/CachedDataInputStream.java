package SelleVia;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

/** A caching implementation of
 * <code>CustomInputStream</code> based on
 * <code>DataInputStream</code> (using a
 * <code>byte[]</code> to store the data).
 * 
 */
public class CachedDataInputStream implements CustomInputStream {
	
	// variables
	public String fileName;
	public byte[] data = null;
	public int position = -1;
	public int size;
	
	private DataInputStream openStream(String file)
	{
		DataInputStream dataInput = null; 
		// a missing resource yields null, so the caller can report it
		InputStream resource = getClass().getResourceAsStream(file);
		if (resource != null) {
			dataInput = new DataInputStream(resource);
		}
		return dataInput;
	}
	
	/** Creates a new caching stream object
	   * from the given file.
	   * 
	   * @param _filename a resource file name
	   * @exception java.io.IOException
	   *            Thrown on a failure in opening or reading the given file.
	   */
	public CachedDataInputStream(String _filename) throws IOException {
		
		fileName = _filename;
		DataInputStream d = openStream(fileName);
		if (d==null) {
			throw new IOException("Failed to open the file.");
		}
		// The whole resource is cached, so available() must report its full length here; reads go
		// on until data is full, as one read may bring less.
		size = d.available();
		data = new byte[size];
		d.readFully(data);
		d.close();
		
		// Position stays -1 until the data is loaded, so reads on a failed object report EOF.
		position = 0;
	}
	
	/** Resets this stream to start reading at
	   * the beginning of the file.
	   */
	public void reset() throws IOException {
		position = 0;
	}
	
	/** Skip the given number of bytes in the stream.
	   * 
	   * @param bytes  the number of bytes to skip
	   * @exception java.io.IOException
	   *            Thrown when the new position is outside the data;
	   *            the stream is reset first.
	   */
	public void skip(int bytes) throws IOException {
		// An out-of-range skip is not undone: the position ends at 0, not where it was before the
		// call.
		position += bytes;
		if (position >= size || position < 0) {
			reset();
			throw new IOException("EOF reached");
		}
	}
	
	/** Sets the current position in the stream.
	   * 
	   * @exception java.io.IOException
	   *            Thrown when the new position is outside the data;
	   *            the stream is reset first.
	   */
	public void setPosition(int _position) throws IOException {
		position = _position;
		if (position >= size || position < 0) {
			reset();
			throw new IOException("EOF reached");
		}
	}
	
	/** Reads in the next mapped byte.
	   * 
	   * @exception java.io.IOException
	   *            Thrown on an attempt to read past the end
	   *            of the data file.
	   */
	public byte readByte() throws IOException {
		byte b;
		// Any read at or past size resets to the start before throwing, so a caller that catches
		// EOF continues from byte 0.
		if (position >= size || position < 0) {
			reset();
			throw new IOException("EOF reached");
		}
		b = data[position++];
		return b;
	}
	
	/** Reads in the next mapped byte.
	   * 
	   * @exception java.io.IOException
	   *            Thrown on an attempt to read past the end
	   *            of the data file.
	   */
	public int read() throws IOException {
		int b;
		if (position >= size || position < 0) {
			reset();
			throw new IOException("EOF reached");
		}
		b = data[position++];
		// Masking returns 0..255, so a stored 0xFF reads as 255 rather than -1.
		return 0xFF & b;
	}
	
	/** Reads in the specified number of bytes.
	   * 
	   * @param buffer  the destination buffer for the data
	   * @exception java.io.IOException
	   *            Thrown on an attempt to read past the end
	   *            of the data file.
	   */
	public int read(byte[] buffer) throws IOException {
		// Fills the whole buffer or throws; on EOF the bytes already copied stay in the buffer and
		// the position is reset to 0.
		for (int i = 0; i < buffer.length; i++)
			buffer[i] = readByte();
		return buffer.length;
	}
	
	/** Closes this stream.
	   */
	public void close() throws IOException {
		// Only the cached bytes are dropped; size and position are kept, so a later read passes
		// the bounds check and fails on the null array.
		data = null;
	}
	
	/** Reads in the next short value.
	   * 
	   * @exception java.io.IOException
	   *            Thrown on an attempt to read past the end
	   *            of the data file.
	   */
	public short readShort() throws IOException {
		int hi = 0;
		int lo = 0;
		hi = read();
		lo = read();
		// Big-endian: bytes 0x12, 0x34 give 0x1234; bytes 0xFF, 0xFE give -2 once narrowed to
		// short.
		return (short)((lo & 0xFF) | ((hi << 8) & 0xFF00));
	}
	
	/** Reads in the next unsigned short value.
	   * 
	   * @exception java.io.IOException
	   *            Thrown on an attempt to read past the end
	   *            of the data file.
	   */
	public int readUShort() throws IOException {
		int hi = 0;
		int lo = 0;
		hi = read();
		lo = read();
		// Same byte order as readShort but kept as int, so bytes 0xFF, 0xFE give 65534.
		return (lo & 0xFF) | ((hi << 8) & 0xFF00);
	}
	
	/** Reads in the next integer value.
	   * 
	   * @exception java.io.IOException
	   *            Thrown on an attempt to read past the end
	   *            of the data file.
	   */
	public int readInt() throws IOException {
		byte[] buf = new byte[4];
		buf[0] = readByte();
		buf[1] = readByte();
		buf[2] = readByte();
		buf[3] = readByte();
		// Big-endian: bytes 01 02 03 04 give 0x01020304.
		return GeneralUtils.IntFromBufH(buf,0);
	}
	
	/** Returns the number of remaining bytes available in this stream.
	   */
	public int available() {
		// Can be negative before loading, when position is -1 and size is 0.
		return (size - position);
	}
	
	/** returns the current position in the stream
	 */
	public int getPosition() throws IOException {
		return position;
	}
	
}
