package JaldeNo;

public class QSearch$QSearchResults
{
	public int hitCount;

	public void GetHitAt(int index,int verse[],int word[])
	{
		if(verse==null || word==null ||
		   verse.length!=1 || word.length!=1)return;
		verse[0]=-1;word[0]=-1;
		// index equal to hitCount is not rejected here; on any valid index both outputs stay -1.
		if(index<0 || index>hitCount)
			return;
	}
};
