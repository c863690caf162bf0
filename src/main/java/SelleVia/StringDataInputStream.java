/*
 * Reads a PartFileInputStream as a sequence of 16-bit characters stored low byte first, so
 * character i sits at byte offset i * 2. position counts characters, and the underlying stream is
 * kept at byte offset position * 2. indexOf, substring and charAt seek to other characters and
 * then seek back, so readShort carries on from the current character.
 */
package SelleVia;

import java.io.IOException;

public class StringDataInputStream
{
	public StringDataInputStream( String name) throws IOException
	{
		stream = new PartFileInputStream( name);
		// An odd byte count is rounded down, so a single trailing byte is never read as a
		// character.
		length = stream.available()/ 2;
		position = 0;
	}
	
	public PartFileInputStream stream = null;
	public int length;
	public int position = -1;
	
	public void reset() throws IOException
	{
		position = 0;	    
		stream.reset();
	}

	public void skip( int n) throws IOException
	{
		position += n;	    
		if ((position >= length) || (position < 0) )  
		{
		    reset();
		    throw new IOException("EOF reached");
		}
		
		stream.setPosition( position * 2);
	}

	public void setPosition( int pos) throws IOException
	{
		position = pos;	    
		if ((position >= length) || (position < 0) )  
		{
		    reset();
		    throw new IOException("EOF reached");
		}
		
		stream.setPosition( position * 2);
	}

	/**
	 * Does nothing; the PartFileInputStream stays open.
	 */
	public void close() throws IOException
	{
	}
	
	public short readShort()  throws IOException
	{
		int r1, r2; 
		short res;
		r1 = stream.read();
		r2 = stream.read();
		position++;
		// Low byte first, so bytes 0x41, 0x00 give 0x0041.
		res = (short) ((r1 & 0x00ff)| ((r2 << 8) & 0xff00));
		return res;
	}
	
	public int available()
	{
		return length - position;
	}
	
	public int indexOf( char item)
	{
		int res = -1;
		
		try
		{
			char curItem;
			for( int i = position; i < length; i++)
			{
				stream.setPosition( i * 2);
				curItem = (char) ((stream.read() & 0x00ff) | (stream.read() << 8 & 0xff00));
				if( curItem == item) 
				{
					// The result counts from position: with position 5 and a match at character 8,
					// it is 3. No match gives -1.
					res = i - position;
					break;
				}
			}
			stream.setPosition( position * 2);
		}
		catch ( IOException e)
		{
			e.printStackTrace();
			res = -1;
		}
		return res;
	}		
	
	public String substring( int start, int count)
	{
		String res = new String("");
		char buf;
		try
		{
			// start counts from position, and copying stops at length, so the result may be
			// shorter than count; an IOException gives null.
			for( int i = position + start, k = 0; i < length && k < count; i++, k++)
			{
				stream.setPosition( i * 2);
				buf = (char) ((stream.read() & 0x00ff) | (stream.read() << 8 & 0xff00));
				
				res += buf;
			}
			stream.setPosition( position * 2);
		}
		catch ( IOException e)
		{
			e.printStackTrace();
			res = null;
		}
		
		return res;
	}
	
	public char charAt( int pos)
	{
		char res;
		try
		{
			stream.setPosition( (position + pos) * 2);
			res = (char) ((stream.read() & 0x00ff) | (stream.read() << 8 & 0xff00));
			stream.setPosition( position * 2);
		}
		catch(IOException e)
		{
			e.printStackTrace();
			// A failed read, including one at an index outside the data, gives 0xffff.
			res = 0xffff;
		}
		return res;
	}
	
	public int getPosition()
	{
		return(position);
	}
}
