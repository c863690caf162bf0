/*
 * Reads bit-packed tokens from a CustomInputStream, counting bits from the low end of each byte.
 * DeCompressToken reads up to 8 bits, and DeCompressTokenDW assembles wider tokens from 8-bit
 * chunks.
 */
package JaldeNo;

import SelleVia.CustomInputStream;
import SelleVia.GeneralUtils;

import java.io.IOException;

public abstract class QBits
{

	/**
	 * Token number offset starts at bit offset*blockSize + seekIdx. For example, blockSize 12
	 * fills byte 0 with 8 bits and byte 1 with 4, leaving bytes 2 and 3 at 0, and IntFromBuf then
	 * builds the int.
	 */
	public static boolean DeCompressTokenDW(CustomInputStream customInputStream, int offset, int aDecompressedToken[], int blockSize, int seekIdx) {
		byte[] drArray = new byte[4];
		int[] decompressedToken = new int[1];
		boolean retVal = false;
		int idxBase = 0;
		int blockBase = (offset) * blockSize;
		int seekPos = blockBase + seekIdx;
		drArray[0] = 0;
		drArray[1] = 0;
		drArray[2] = 0;
		drArray[3] = 0;
		while (blockSize > 0) {
			retVal = DeCompressToken(customInputStream, seekPos, decompressedToken, blockSize > 8 ? 8 : blockSize);
			drArray[idxBase] = ((byte) decompressedToken[0]);
			seekPos += 8;
			blockSize -= 8;
			idxBase++;
		}
		aDecompressedToken[0] = GeneralUtils.IntFromBuf(drArray, 0);
		return retVal;
	}

	public static boolean DeCompressToken(CustomInputStream customInputStream, int baseBlock, int decompressToken[], int blockSize)
	{
		int mask = 0;
		int bits = 0;
		int baseBlockIndex = baseBlock / 8;
		int bufVal;
		try {
			customInputStream.setPosition(baseBlockIndex);
			bufVal = customInputStream.read() & 255;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
		// For example, baseBlock 13 and blockSize 5 take 3 bits from byte 1 shifted right by 5;
		// byte 2 is then shifted left by 3 and ORed in, and mask 31 keeps 5 bits.
		int token = (bufVal >> baseBlock % 8) & 255;
		// A blockSize outside 1 to 8 leaves mask at 0, so the result is 0.
		switch (blockSize)
		{
			case 1:
				mask = 1;
				break;
			case 2:
				mask = 3;
				break;
			case 3:
				mask = 7;
				break;
			case 4:
				mask = 15;
				break;
			case 5:
				mask = 31;
				break;
			case 6:
				mask = 63;
				break;
			case 7:
				mask = 127;
				break;
			case 8:
				mask = 255;
				break;
		}
		if (baseBlock % 8 != 0 && blockSize > 8 - baseBlock % 8)
		{
			baseBlockIndex++;
			try {
				customInputStream.setPosition(baseBlockIndex);
				bits = (customInputStream.readByte() & 255) << 8 - baseBlock % 8 & 255;
			} catch (IOException e) {
				e.printStackTrace();
				return false;
			}
			token |= bits;
		}
		bits = token & mask & 255;
		decompressToken[0] = bits;
		return true;
	}
}
