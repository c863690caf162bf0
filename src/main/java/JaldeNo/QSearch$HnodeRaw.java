/*
 * Plain holder of the offset and index copied by FillFromRaw.
 */
package JaldeNo;

public class QSearch$HnodeRaw
{
	public short offset;
	public short index;
};
