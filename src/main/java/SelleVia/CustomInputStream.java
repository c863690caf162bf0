package SelleVia;

import java.io.IOException;

/** An abstract interface to an object designed
 * to be used as an input stream
 * for reading information in
 * which data is formed as Java primitives.
 */
public interface CustomInputStream {
	
	/** Resets this stream to start reading at
	   * the beginning of the file.
	   */
	public void reset() throws IOException;
	
	/** Skips the given number of bytes.
	   * 
	   * @param bytes  the number of bytes to skip
	   */
	public void skip(int bytes) throws IOException;
	
	/** Sets the current position in the stream.
	   * 
	   * @param _position the position
	   */
	public void setPosition(int _position) throws IOException;
	
	/** returns the current position in the stream
	 */
	public int getPosition() throws IOException;
	
	/** Reads in the next mapped byte.
	   * 
	   * @exception java.io.IOException
	   *            Thrown on an attempt to read past the end
	   *            of the data file.
	   */
	public byte readByte() throws IOException;
	
	/** Reads in the next mapped byte.
	   * 
	   * @exception java.io.IOException
	   *            Thrown on an attempt to read past the end
	   *            of the data file.
	   */
	public int read() throws IOException;
	
	/** Reads in the specified number of bytes.
	   * 
	   * @param buffer  the destination buffer for the data
	   */
	public int read(byte[] buffer) throws IOException;
	
	/** Closes this stream.
	   */
	public void close() throws IOException;
	
	/** Reads in the next short value.
	   * 
	   * @exception java.io.IOException
	   *            Thrown on an attempt to read past the end
	   *            of the data file.
	   */
	public short readShort() throws IOException;
	
	/** Reads in the next unsigned short value.
	   * 
	   * @exception java.io.IOException
	   *            Thrown on an attempt to read past the end
	   *            of the data file.
	   */
	public int readUShort() throws IOException;
	
	/** Reads in the next integer value.
	   * 
	   * @exception java.io.IOException
	   *            Thrown on an attempt to read past the end
	   *            of the data file.
	   */
	public int readInt() throws IOException;
	
	/** Returns the number of remaining bytes available in this stream.
	   */
	public int available();
}
