/*
 * Reads a byte sequence that is split into numbered resources found next to this class. Resource
 * baseName+"0" is a header, and resource baseName+(k+1) holds page k. Only one page is in memory
 * at a time, in pageBuffer. position is the absolute offset in the whole sequence: position /
 * pageSize picks the page and position % pageSize indexes into pageBuffer. Each page change opens
 * that part, fills pageBuffer through readPage and closes the part again, so pageStream is null
 * between calls. The multi-byte readers build on read and readByte.
 */
package SelleVia;

import java.io.DataInputStream;
import java.io.IOException;

public class PartFileInputStream implements CustomInputStream
{
	
    public String baseName = null;
    /**
     * Stays -1 until a header is read; the readers test pageCount, pageSize and position to tell
     * whether the stream is open.
     */
    public int pageCount = -1;
    public int pageSize = -1;
    /**
     * Absolute byte offset, from 0 to length - 1 while open, and -1 before opening or after close.
     */
    public int position = -1;
    public int length = -1;
    public int lastPageLength = -1;        
    /**
     * Index of the page held in pageBuffer, which was loaded from part currentPage + 1.
     */
    public int currentPage = -1;
    public DataInputStream pageStream = null;
    public byte pageBuffer[] = null;

    /**
     * The name is baseName followed by a part number, resolved relative to this class.
     */
    private DataInputStream OpenResurce( String sourceName) throws IOException
    {
        return new DataInputStream( this.getClass().getResourceAsStream( sourceName));
    }

    /**
     * Fills pageBuffer from pageStream: one read may bring less than asked (a compressed entry), so
     * reads go on until the page is full or the part ends (the last page is shorter).
     */
    private void readPage() throws IOException
    {
        int n = 0, r;
        while ( (n < pageSize) && ((r = pageStream.read( pageBuffer, n, pageSize - n)) > 0) ) n += r;
    }
    
    /**
     * Leaves every field at its -1 or null default, so every reader throws "File not open!".
     */
    public PartFileInputStream( Object x)
    {
	
    } 
    
    
    
    public PartFileInputStream( String baseName) throws IOException
    {
	
	this.baseName = baseName;
	DataInputStream s;
	// part "0" holds the header: page count, page size and length of the last page
	s = OpenResurce( this.baseName + "0");
	// An empty header leaves every field at its initial value, so later reads throw "File not
	// open!".
	if ( s.available() <= 0)
	{
	    s.close();	    
	    return;
	}	
	
	// The three header ints are read in this order, each passed through GeneralUtils.htonl.
	pageCount = GeneralUtils.htonl( s.readInt());
	pageSize = GeneralUtils.htonl( s.readInt());
	lastPageLength = GeneralUtils.htonl( s.readInt());
	
	s.close();
	position = 0;
	// Every page but the last is full: with 3 pages of 1024 bytes and a last page of 100 bytes,
	// length is 2 * 1024 + 100 = 2148.
	length = (pageCount - 1) * pageSize + lastPageLength;
		
	// Page 0 lives in part "1", so the buffer starts out holding the first page.
	pageStream = OpenResurce( this.baseName + "1");
	currentPage = 0;
	
	pageBuffer = new byte[ pageSize];
	readPage();
	pageStream.close();	
	pageStream = null;
    }
    
    public void reset() throws IOException
    {
	int p;	
	position = 0;
	// Page 0 is reloaded only when another page is buffered; afterwards position 0 and pageBuffer
	// agree again.
	if (currentPage != (p = position / pageSize) )	    
	{
	    pageStream = OpenResurce( this.baseName + (p + 1));	    
	    currentPage = p;
	    readPage();
	    pageStream.close();	    
	    pageStream = null;
	}
    }
    
    public void skip( int n) throws IOException
    {
	position += n;
	// A move outside 0..length-1 rewinds to the start before throwing, so the stream stays usable
	// from offset 0.
	if ( (position < 0) || (position >= length) )  
	{
	    reset();
	    throw new IOException( "Invalid file position!");
	}	    
	int p;
	
	// With pageSize 1024, position 1500 gives page 1, which is read from part baseName + "2".
	if (currentPage != (p = position / pageSize) )
	{
	    currentPage = p;
	    if( pageStream!=null ) pageStream.close();
	    pageStream = null;
	    pageStream = OpenResurce( this.baseName + (p + 1));

	    readPage();	    
	    pageStream.close();	    
	    pageStream = null;
	}
    }
    
    public void setPosition( int pos) throws IOException
    {
	
	position = pos;
	if ( (position < 0) || (position >= length) )  
	{
	    reset();
	    throw new IOException( "Invalid file position! " + pos);
	}	    
	int p;
	
	if (currentPage != (p = position / pageSize) )
	{
	    currentPage = p;
	    if( pageStream!=null ) pageStream.close();
	    pageStream = null;
	    try
		{			 	
			pageStream = OpenResurce( this.baseName + (p + 1));
		}
		catch (Exception e)
		{
            System.err.println("at set position EXC");
		}
		if(pageStream == null) return;

	    readPage();	    
	    pageStream.close();	    
	    pageStream = null;
	}
    }
    
    public byte readByte() throws IOException
    {
		byte res = 0;	
		// Before a header is read, and after close, pageCount is -1, so this check fails.
		if(pageCount>0 && pageSize>0 && position >= 0)
		{
			if (position >= length) throw new IOException( "EOF exception!");
			res = pageBuffer[position % pageSize];
			position++;
			// Crossing a page boundary loads the next part at once, unless that was the very last byte.
			if ( (position % pageSize) == 0 && position < length)
			{
				currentPage = position / pageSize;
				pageStream = OpenResurce( this.baseName + (currentPage + 1));
				readPage();
				pageStream.close();
				pageStream = null;
			}
			return res;
		}
		else		
			throw new IOException( "File not open!");
    } 
    
	public int read() throws IOException
    {
		int res = 0;	
		if(pageCount>0 && pageSize>0 && position >= 0)
		{
			if (position >= length) throw new IOException( "EOF exception!");
			// Masking with 0xff gives 0..255, where readByte keeps the signed value.
			res = pageBuffer[position % pageSize] & 0xff;
			position++;
			if ( (position % pageSize) == 0 && position < length)
			{
			    currentPage = position / pageSize;
			    pageStream = OpenResurce( this.baseName + (currentPage + 1));
			    readPage();			
			    pageStream.close();
			    pageStream = null;
			}
			return res;
		}
		else		
			throw new IOException( "File not open!");
   } 
    
    public int read( byte[] b) throws IOException
    {
	if(pageCount>0 && pageSize>0 && position >= 0)
	{
	    // Fills all of b one byte at a time and loads each page as it is crossed. An EOF partway
	    // leaves the bytes already copied in b and position moved past them.
	    for ( int i = 0; i < b.length; i++)
	    {
		if ( (position >= length) ) throw new IOException( "EOF exception!");		
		b[i] = pageBuffer[position % pageSize];		
		position++;
		if ( (position % pageSize) == 0 && position < length)
		{
		    currentPage = position / pageSize;
		    pageStream = OpenResurce( this.baseName + (currentPage + 1));
		    readPage();
		    pageStream.close();
		    pageStream = null;
		}
	    }
	    return 0;
	}
	else		
	    throw new IOException( "File not open!");
    } 
    
    public void close() throws IOException
    {
		// Setting the sizes back to -1 makes every reader throw "File not open!"; pageBuffer and
		// currentPage keep their values.
		pageCount = -1;
		pageSize = -1;
		position = -1;
		length = -1;
		lastPageLength = -1;
		if(pageStream!=null) pageStream.close();
		pageStream = null;
		      
    }
    
    public short readShort() throws IOException
    {
		int r1 = 0, r2 = 0;
		short res = 0;	
		r1 = read();	    
		r2 = read();
	    // The first byte is the high byte, so 0x12, 0x34 give 0x1234. The cast to short makes
	    // 0xFF, 0xFE read as -2, where readUShort gives 65534.
	    res = (short) ((r1 << 8 & 0xff00) | (r2 & 0x00ff));
		return  (res);	
	}
	
    public int readUShort() throws IOException
    {
			int res;
			int r1 = 0, r2 = 0;	
			r1 = read();	    
			r2 = read();
			res = (r1 << 8 & 0xff00) | (r2 & 0x00ff);
			return  (res);	
	}
    
    public int readInt() throws IOException
    {		
	byte[] buf = new byte[4];
	buf[ 0] = readByte();
	buf[ 1] = readByte();
	buf[ 2] = readByte();
	buf[ 3] = readByte();	
	return GeneralUtils.IntFromBufH( buf, 0);
    }
    
    public int available()
    {
		// Bytes left before length; after close both fields are -1, which gives 0.
		return(length - position);
    }
    
    public int getPosition()
    {
		return(position);
    }

	/**
	 * Any failure while opening, including an empty header, becomes a null result instead of an
	 * exception.
	 */
	public static CustomInputStream Create( String name) throws IOException
	{
        CustomInputStream res = null;
        try
        {
        	res = new PartFileInputStream(name);
        }
        catch( Exception e)
        {
        	res = null;
        }
        return res;
    }
}
