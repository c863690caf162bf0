/*
 * Reads the same paged resource layout as PartFileInputStream, with header part baseName+"0" and
 * page parts from baseName+"1" on. The pages, however, are kept in a MIDP RecordStore named
 * baseName, one record per page. The constructor reads the header, opens the store or rebuilds it,
 * and loads page 0. After that, each page change fetches record currentPage + 1 into the single
 * pageBuffer instead of opening a resource. Failures from record fetches print their stack trace
 * and the call carries on. Create falls back to PartFileInputStream when the store runs out of
 * space.
 */
package SelleVia;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreFullException;
import javax.microedition.rms.RecordStoreNotFoundException;
import javax.microedition.rms.RecordStoreNotOpenException;

public class PartFileInputStreamRS implements CustomInputStream
{

	public String baseName = null;
	public int pageCount = -1;
	public int pageSize = -1;
	public int position = -1;
	public int length = -1;
	public int lastPageLength = -1;
	public int currentPage = -1;
	public DataInputStream pageStream = null;
	/**
	 * Open while the stream is in use; close closes it and sets it to null.
	 */
	public RecordStore recordStore = null;
	public byte pageBuffer[] = null;

	public PartFileInputStreamRS( String baseName) throws IOException, RecordStoreFullException
	{
		this.baseName = baseName;
		DataInputStream s = new DataInputStream(this.getClass().getResourceAsStream( this.baseName + "" + 0));
		if ( s.available() <= 0)
		{
			s.close();
			return;
		}

		pageCount = GeneralUtils.htonl( s.readInt());
		pageSize = GeneralUtils.htonl( s.readInt());
		lastPageLength = GeneralUtils.htonl( s.readInt());
		s.close();

		position = 0;
		// Same rule as PartFileInputStream: every page is full except the last, which holds
		// lastPageLength bytes.
		length = ( pageCount - 1) * pageSize + lastPageLength;

		currentPage = 0;

		// Sized to one full page. rebuildRecordStore also copies each part through this buffer, so
		// no part may be longer than pageSize.
		pageBuffer = new byte[ pageSize];
		
		try
		{
			// The second argument creates the store when none exists. A new store has zero
			// records, which triggers a rebuild whenever pageCount is positive.
			recordStore = RecordStore.openRecordStore(baseName, true);
			// one record per page; copy the pages again if the store does not match
			if( recordStore.getNumRecords() != pageCount )
			{
				rebuildRecordStore();
			}
		}
		catch (RecordStoreFullException e)
		{
			e.printStackTrace();
			// Closed and rethrown so Create can delete the store and fall back to reading the
			// resources directly.
			close();
			throw e;
		}
		catch (RecordStoreNotFoundException e)
		{
			e.printStackTrace();
		}
		catch (RecordStoreException e)
		{
			e.printStackTrace();
			throw new IOException(e.toString());
		}
		
		try
		{
			// Record IDs start at 1, so page 0 is record 1.
			recordStore.getRecord(currentPage+1, pageBuffer, 0);
		}
		catch (InvalidRecordIDException e)
		{
			e.printStackTrace();
		}
		catch (RecordStoreNotOpenException e)
		{
			e.printStackTrace();
		}
		catch (RecordStoreException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Drops the store and copies every page resource into a new one in page order, so record i + 1
	 * holds page i. The store is closed first because a record store can be deleted only once it
	 * is closed. A full store is rethrown to the caller; other store errors are printed and end
	 * the copy.
	 */
	public final void rebuildRecordStore() throws IOException, RecordStoreFullException {
		try {
			recordStore.closeRecordStore();
			RecordStore.deleteRecordStore(baseName);
			recordStore = RecordStore.openRecordStore(baseName, true);
			InputStream is;
			for (int i = 0; i < pageCount; i++) {
				is = this.getClass().getResourceAsStream( this.baseName + (i+1) );
				// The size of each part is taken from available(). readFully then reads exactly
				// that many bytes or throws at end of stream.
				int bytes = is.available();
				new DataInputStream(is).readFully( pageBuffer, 0, bytes);
				// Records are appended, and a fresh store numbers them 1, 2, 3 in order.
				recordStore.addRecord(pageBuffer, 0, bytes);
				is.close();
			}
		}
		catch (RecordStoreFullException e)
		{
			e.printStackTrace();
			throw e;
		}
		catch (RecordStoreException e)
		{
			e.printStackTrace();
		}
	}

	public void reset() throws IOException
	{
		int p;
		position = 0;
		// Record 1 is fetched only when another page is buffered.
		if (currentPage != (p = position / pageSize))
		{
			currentPage = p;
			try {
				recordStore.getRecord(p+1, pageBuffer, 0);
			}
			catch (InvalidRecordIDException e)
			{
				e.printStackTrace();
			}
			catch (RecordStoreNotOpenException e)
			{
				e.printStackTrace();
			}
			catch (RecordStoreException e)
			{
				e.printStackTrace();
			}
		}
	}

	public void skip(int n) throws IOException
	{
		
		int p;
		position += n;
		// The range is checked before any record is fetched, so an invalid move loads nothing.
		if ((position < 0) || (position >= length))
		{
			throw new IOException("Invalid file position!");
		}
		// With pageSize 512, position 1300 gives page 2, which is fetched from record 3.
		if (currentPage != (p = position / pageSize))
		{
			currentPage = p;
			try {
				recordStore.getRecord(currentPage+1, pageBuffer, 0);
			}
			catch (InvalidRecordIDException e)
			{
				e.printStackTrace();
			}
			catch (RecordStoreNotOpenException e)
			{
				e.printStackTrace();
			}
			catch (RecordStoreException e)
			{
				e.printStackTrace();
			}
		}
	}

	public void setPosition( int pos) throws IOException
	{
		int p;
		position = pos;
		if ((position < 0) || (position >= length))
		{
			throw new IOException("Invalid file position!");
		}
		if (currentPage != (p = position / pageSize))
		{
			currentPage = p;
			try {
				recordStore.getRecord(currentPage+1, pageBuffer, 0);
			}
			catch (InvalidRecordIDException e)
			{
				e.printStackTrace();
			}
			catch (RecordStoreNotOpenException e)
			{
				e.printStackTrace();
			}
			catch (RecordStoreException e)
			{
				e.printStackTrace();
			}
		}
	}

	public byte readByte() throws IOException
	{

		byte res = 0;
		if (pageCount > 0 && pageSize > 0 && position >= 0)
		{
			if (position >= length)
				throw new IOException("EOF exception!");
			res = pageBuffer[position % pageSize];
			position++;
			// When position lands on a page boundary inside the data, the next record is fetched
			// at once; reaching length itself fetches nothing.
			if ((position % pageSize) == 0 && position < length)
			{
				currentPage = position / pageSize;
				try {
					recordStore.getRecord(currentPage+1, pageBuffer, 0);
				}
				catch (InvalidRecordIDException e)
				{
					e.printStackTrace();
				}
				catch (RecordStoreNotOpenException e)
				{
					e.printStackTrace();
				}
				catch (RecordStoreException e)
				{
					e.printStackTrace();
				}
			}
			return res;
		}
		else
			throw new IOException("File not open!");
	}

	public int read() throws IOException
	{
		int res = 0;
		if (pageCount > 0 && pageSize > 0 && position >= 0)
		{
			if (position >= length)
				throw new IOException("EOF exception!");
			// Masking gives 0..255, where readByte keeps the signed value.
			res = pageBuffer[position % pageSize] & 0xff;
			position++;
			if ((position % pageSize) == 0 && position < length)
			{
				currentPage = position / pageSize;
				try {
					recordStore.getRecord(currentPage+1, pageBuffer, 0);
				}
				catch (InvalidRecordIDException e)
				{
					e.printStackTrace();
				}
				catch (RecordStoreNotOpenException e)
				{
					e.printStackTrace();
				}
				catch (RecordStoreException e)
				{
					e.printStackTrace();
				}
			}
			return res;
		}
		else
			throw new IOException("File not open!");
	}

	public int read(byte[] b) throws IOException
	{
		if (pageCount > 0 && pageSize > 0 && position >= 0)
		{
			for (int i = 0; i < b.length; i++)
			{
				if ((position >= length))
					throw new IOException("EOF exception!");
				b[i] = pageBuffer[position % pageSize];
				position++;
				// Same boundary rule as read: a fetch happens only when a byte is copied up to the
				// end of a page that is not the last.
				if ((position % pageSize) == 0 && position < length)
				{
					currentPage = position / pageSize;
					try {
						recordStore.getRecord(currentPage+1, pageBuffer, 0);
					}
					catch (InvalidRecordIDException e)
					{
						e.printStackTrace();
					}
					catch (RecordStoreNotOpenException e)
					{
						e.printStackTrace();
					}
					catch (RecordStoreException e)
					{
						e.printStackTrace();
					}
				}
			}
			return 0;
		}

		else
			throw new IOException("File not open!");
	}

	/**
	 * The sizes go back to -1 so that readers throw "File not open!". The store is closed but
	 * stays on the device, so the next open finds its records and skips the rebuild if the count
	 * still matches.
	 */
	public void close() throws IOException
	{
		pageCount = -1;
		pageSize = -1;
		position = -1;
		length = -1;
		lastPageLength = -1;
		if (pageStream != null)
			pageStream.close();
		pageStream = null;
		if (recordStore != null)
		{
			try {
				recordStore.closeRecordStore();
			}
			catch (RecordStoreNotOpenException e) {
				e.printStackTrace();
			}
			catch (RecordStoreException e) {
				e.printStackTrace();
			}
		}
		recordStore = null;
	}

	public short readShort() throws IOException
	{
		int r1 = 0, r2 = 0;
		short res = 0;

		r1 = read();
		r2 = read();
		// Shifts bind before the masks and the masks before the OR, so this equals the
		// parenthesised form in readUShort, with the high byte first.
		res = (short) (r1 << 8 & 0xff00 | r2 & 0x00ff);
		return (res);
	}

	public int readUShort() throws IOException
	{
		int res, r1 = 0, r2 = 0;

		r1 = read();
		r2 = read();
		res = (r1 << 8 & 0xff00) | (r2 & 0x00ff);
		return (res);
	}

	public int readInt() throws IOException
	{
		byte[] buf = new byte[4];
		buf[0] = readByte();
		buf[1] = readByte();
		buf[2] = readByte();
		buf[3] = readByte();
		return GeneralUtils.IntFromBufH( buf, 0);
	}

	public int available()
	{
		// Bytes left before length; after close both fields are -1, which gives 0.
		return (length - position);
	}

	public int getPosition()
	{
		return (position);
	}

	/**
	 * Only a full record store is handled here. An IOException from the constructor passes
	 * straight through to the caller.
	 */
	public static CustomInputStream Create( String name) throws IOException
	{
		CustomInputStream res = null;
		try
		{
			res = new PartFileInputStreamRS(name);
		}
		catch( RecordStoreFullException e)
		{
			// no room in the record store: fall back to reading the resources directly
			try
			{
				// The partly filled store is removed so it takes no space; a failed delete is only
				// printed and the fallback still runs.
				RecordStore.deleteRecordStore(name);
			}
			catch( Exception ee)
			{
				ee.printStackTrace();
			}
			res = new PartFileInputStream(name);
		}
		return res;
	}
}
