/*
 * A hash-table entry pairing a 16-bit offset into a search's words stream with a word index. It
 * reads and writes both shorts in the order offset, then index. IsEqualKey compares a byte key, up
 * to its zero byte, with the zero-terminated word stored at that offset, so the search field must
 * be set first.
 */
package JaldeNo;

import SelleVia.CustomInputStream;
import SelleVia.HashTableRS.HashObject;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class QSearch$Hnode implements HashObject
{
	//~~~~~~~~~ 2-Members
	public short offset, index;
	public QSearch search = null;

	//~~~~~~~~~ 3-Constructor
	public QSearch$Hnode() {}

	public void writeStream(DataOutputStream dos) throws IOException
	{
		dos.writeShort(offset);
		dos.writeShort(index);
	}

	public void readStream(DataInputStream dis) throws IOException
	{
		offset = dis.readShort();
		index = dis.readShort();
	}
	private void readFields(CustomInputStream dis) throws IOException
	{
		offset = dis.readShort();
		index = dis.readShort();
	}

	//~~~~~~~~~ 4-Public functions
	public int Hash(Object param,int nbuckets)
	{
		byte[] key = (byte[])param;
		long sum=0L;
		for(int i=0;i<key.length && key[i]!=0;i++)
			sum=sum*31+key[i];
		return(int)(sum%nbuckets);
	}

	public boolean IsEqualKey(Object param)
	{
		byte[] key = (byte[])param;

		try
		{
			// Masking reads offset as unsigned, so stored offsets span 0 to 65535 rather than
			// going negative above 32767.
			search.wordsStream.setPosition(offset&0xffff);
			int x=0;int ch=search.wordsStream.read();
			while(ch!=0)
			{
				if(ch!=(key[x]&0xff))
					return false;
				ch=search.wordsStream.read();x++;
			}

			// The stored word ended here, so the key matches only if it also ends here with a zero
			// byte.
			if(ch==(key[x]&0xff)) return true;
		}
		catch(IOException ex)
		{
			ex.printStackTrace();
		}

		return false;
	}

	public void FillFromRaw(Object data)
	{
		QSearch$HnodeRaw rdata=(QSearch$HnodeRaw) data;
		offset=rdata.offset;
		index=rdata.index;
	}

	public static void readInto(QSearch$Hnode h,CustomInputStream dis) throws IOException
	{
		h.readFields(dis);
	}
};
