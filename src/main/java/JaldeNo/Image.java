/*
 * Draws a soura header banner: the soura name image centred between left and right frame images,
 * inside a bordered strip as wide as the main window and 26 pixels high. The frame images and the
 * raw frame buffer are static and shared by every instance, while each instance owns its soura
 * image and a 1-bit bitmap in bits. RotateImage turns that bitmap a quarter turn. The int-array
 * draw renders the bitmap's clear bits in black and then overlays the bottom-up BGR frame buffer,
 * skipping white pixels.
 */
package JaldeNo;

import SelleVia.GeneralUtils;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;

public class Image
{
  public static int SIZEOFINPHEADER = 12; /* equals sizeof(INPHEADER*/

  public int	width;
  public int	height;
  /**
   * Static size of the frame buffer in FrameBytes, used to centre the bitmap and to walk the frame
   * pixels.
   */
  public static int FrameWidth;
  public static int FrameHeight;

  public byte[] bits;                     // Points to an image buffer.
  public static byte[] FrameBytes=null;                // Points to an image buffer.

  public javax.microedition.lcdui.Image m_SouraImage=null;
  public static javax.microedition.lcdui.Image m_FrameImage=null;
  public static javax.microedition.lcdui.Image m_FrameImageL=null;
  public static javax.microedition.lcdui.Image m_FrameImageR=null;


  public Image()
  {
	  width = JQuranMidlet.m_MainWnd.getWidth();

	  height = 26;
  }
  
  
  public void Init(String pathName, int qIndex, boolean isLatin, boolean initsucc[])
  {
  	 
  	/* Load soura name and frame images */
      try {
  			 m_SouraImage = javax.microedition.lcdui.Image.
              createImage( "/Res/Data/SouraNames/img"+qIndex+".png");
			 // The side frames are static and loaded only on the first call; the soura name image
			 // is loaded on every call for the given qIndex.
			 if (m_FrameImageL == null) 
			                	m_FrameImageL = javax.microedition.lcdui.Image.
			                      createImage( "/Res/Data/SouraNames/souraframeL.png");
			  if (m_FrameImageR == null) 
			                	m_FrameImageR = javax.microedition.lcdui.Image.
			                      createImage( "/Res/Data/SouraNames/souraframeR.png");

      initsucc[0] = true;
      }
      catch (IOException ex)
      {
    	  ex.printStackTrace();
          initsucc[0] = false;
      }
      catch (OutOfMemoryError ex)
      {
    	  	ex.printStackTrace();
        }
      catch (Exception ex)
      {
    	  	ex.printStackTrace();
      }
      	initsucc[0] = true;
  }

  public void RotateImage( )
  {
    
	 byte [] bbits;
    int incsrclines;
    int incdstcols;
   int bkrow = height;
   int bkcol = width;

	  // bytes per row of the rotated bitmap
	  incsrclines = ((bkrow/16+1)  * 16);
	  // Rows are padded to a multiple of 16 bits, with one extra 16 even when already aligned,
	  // then converted to bytes: height 26 gives 32 bits, so 4 bytes.
	  incsrclines /= 8;
	  // bytes per row of the source bitmap
	  incdstcols =  ((width/16+1)	* 16);
	  // Same padding for the source: width 176 gives 192 bits, so 24 bytes per row.
	  incdstcols /= 8;

   int size = incsrclines*bkcol;
   bbits = new byte[size];
 

  int dstx= 0;
  int srcy=0;
  int x =0;
  byte mask;
  int srcidx = 0;
    
  x = width-1;
  // Starts at the source's rightmost column; within a byte, bits are counted from the most
  // significant end.
  mask = (byte)(0x80 >> ((x) % 8));
  dstx= 0;
 // dstx advances one destination row (incsrclines * 8 bits) per pass, so the loop runs once per
 // source column, bkcol times.
 while (dstx < size*8-1 )
  {
	  
   int bitvalue=0x80;
   srcidx=0;
   srcy=0;
  while (srcy < bkrow)
  {
	  // srcidx is the bit offset of row srcy's start, so srcidx/8 + x/8 is the byte holding column
	  // x in that row.
	  byte oldp =(byte)(mask & bits[srcidx/8+x/8]);
   if ( oldp != 0)
   {
	   // Source row srcy becomes bit srcy of the destination row, so row 0 lands in the leftmost
	   // bit.
	   bbits[ srcy/8+dstx/8]|=bitvalue;
   }
   srcy++;
   srcidx+=incdstcols<<3;
   bitvalue>>=1;
  		
  		if(bitvalue==0)
  			bitvalue = 0x80;

  }
   
   mask<<=1;
   // Moving to column x - 1 shifts the mask left; past 0x80 the byte becomes zero and wraps to
   // 0x01, the last bit of the previous byte.
   if ( mask ==0) mask =0x1;
   
   x--;// Next column
   dstx+= incsrclines*8;
  }


  bits = bbits;

  // Dimensions swap to match the rotated bitmap.
  width = bkrow;
  height = bkcol;
  }
  public static int getFrameWidth()
  {
      return FrameWidth;
  }
  public static int getFrameHeight()
  {
      return FrameHeight;
  }

  public final void draw( javax.microedition.lcdui.Graphics g,int x, int y)
  {
      g.setColor(0x33,0x11,1);

      // Two outlines one pixel apart give a thicker border.
      g.drawRect(0,y,width,height);
      g.drawRect(0,y+1,width,height-2);
      if ( m_FrameImageL != null)
          g.drawImage(m_FrameImageL,0, y, g.LEFT | g.TOP);
      if ( m_FrameImageR != null)
          g.drawImage(m_FrameImageR,width, y,g.RIGHT | g.TOP);
      if ( m_SouraImage != null)
          g.drawImage(m_SouraImage,width/2, y+height/2,g.VCENTER | g.HCENTER);

  }

   /**
    * Saves and restores the current colour around a one-pixel line.
    */
   public void PlotPixel(Graphics g, int x, int y, int r, int gr, int b)
  {
		try {
				int oldc;
		
				oldc = g.getColor();
				g.setColor(r, gr, b);
				g.drawLine(x, y, x, y);
				g.setColor(oldc);
				}
				catch(Exception ex)
				{
					ex.printStackTrace();
				}

 
   }
  
  public void PlotPixel(Graphics g, int x, int y, int rgb)
  {
	  
	try {
			int oldc;
	
			oldc=g.getColor();
			g.setColor(rgb);
			g.drawLine(x,y,x,y);
			g.setColor(oldc);
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
			}
 	  
  }

  public void PlotPixel(Graphics g, int x, int y)
  {
	  	  g.drawLine(x,y,x,y);
 	  
  }

 public final void draw( int[] pixels, int pixelsPerRow,int x, int y)
 {
		byte mask;           // for isolating a pixel index

		mask = (byte)0x80;
		byte[] bbits = bits;
		
		// Uses the same padding as RotateImage, so the row stride matches how bits is laid out.
		int rs= ( ((width/16+1) *16));// Row stride in bits, a multiple of 16

		int frmwidth = FrameWidth;
		// Offsets centre the bitmap in the frame: FrameWidth 200 and width 176 give 12.
		frmwidth = (frmwidth-width)/2;

		int frmheight = FrameHeight; 
		frmheight = (frmheight-height)/2;

		int originX = x;
		int originY = y;
		
		

	for (y = 0 ;  y < height; y++ )
	{
		mask = (byte)0x80;

		for (x=0 ;x < width; x++ )
		{

			byte oldp =(byte)(mask & bbits[y*rs/8+x/8]);

			// Clear bits are plotted black; set bits leave the pixel unchanged.
			if ( oldp == 0)
			{ 
				PlotPixel(pixels, pixelsPerRow,x+originX+frmwidth,originY+y+frmheight);
			}

			mask = (byte)(mask >>1);

			// Shifting the negative byte 0x80 sign-extends it to 0xC0, so this mask drops the top
			// bit to leave 0x40.
			mask = (byte)(mask& 0x7f);
			if (mask==0) mask = (byte)0x80;

		}
		
	}
		// Frame rows have no padding and take three bytes per pixel.
		int bytesPerRow = (FrameWidth*3);
		
		// Frame bytes are stored bottom-up in BGR order
		for ( int yi= 0; yi<FrameHeight;yi++)
		{
			for (int x1= 0; x1<FrameWidth;x1++)
			{
			int idx = (FrameHeight-yi-1)*bytesPerRow +  x1*3;
			int b = (FrameBytes[idx+0]);
			b &= 255;
			int g = (FrameBytes[idx+1]);
			g &= 255;
			int r = (FrameBytes[idx+2]);
			r &= 255;

			// Pure white frame pixels are skipped, letting the bitmap show through.
			if (255==r && 255 ==g && 255 ==b)
			{
			}
			else
			{
				PlotPixel(pixels, pixelsPerRow,originX+x1, originY+yi , r, g, b);
			}
			}
		}


  }

  public void PlotPixel( int[] pixels, int pixelsPerRow,int x, int y, int r, int g, int b)
  {
  
	  // x and y must lie inside the array, whose index is x + y * pixelsPerRow.
	  pixels[x+y*pixelsPerRow]= GeneralUtils.iRGB( r, g, b);
  }
  
  public void PlotPixel( int[] pixels, int pixelsPerRow,int x, int y)
  {
	  pixels[x+y*pixelsPerRow]= GeneralUtils.iRGB(0,0,0);
  }
  


}
