/*
 * Holds an axis-aligned rectangle as four edge coordinates. The getters take absolute differences,
 * so swapped edges still give a positive size.
 */
package SelleVia;

public class RECT
{
	public RECT()
	{
		left = 0;
		top = 0;
		
		right = 0;
		bottom = 0;	
	}
	
	/**
	 * Width and height become edges: RECT(10, 20, 30, 40) gives right 40 and bottom 60.
	 */
	public RECT( int x, int y, int width, int height)
	{
		left = x;
		top = y;
		
		right = left + width;
		bottom = top + height;
	}
	
	public int left = 0;
	public int top = 0;
	
	public int right = 0;
	public int bottom = 0;
	
	public int GetWidth()
	{
		return Math.abs( right - left);
	}
	
	public int GetHeight()
	{
		return Math.abs( bottom - top);
	}
	
	public void CopyFrom( RECT rect)
	{
		left = rect.left;
		top = rect.top;
	
		right = rect.right;
		bottom = rect.bottom;
	}
	
	
	public String LogString()
	{
		return "left=" + left + ",right=" + right + "\r\n" + 
		"top=" + top + ",bottom=" + bottom;
	}	
}
