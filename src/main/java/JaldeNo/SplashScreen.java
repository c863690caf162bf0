/*
 * A full-screen canvas that shows a splash image centred on white with debug lines at the top
 * left. Show starts a thread that waits one second and then switches painting to a second image
 * drawn alone in the centre. appendDebugString and setStatusString repaint and block their caller
 * for 500 ms each.
 */
package JaldeNo;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class SplashScreen extends Canvas implements Runnable {
  public JQuranMidlet midlet;
  public Image splashImage = null;
  public Vector debugLines = new Vector(); //Vector of debug Strings
  private boolean showSplash = true;
  private Image motoImage;

  public SplashScreen( JQuranMidlet midlet ) {
    super();
    this.midlet = midlet;
    try {
      // If either load throws, splashImage is set to null while motoImage keeps whatever was
      // loaded, so paint null-checks both.
      splashImage = Image.createImage( "/Res/SplashPPC.jpg" );
      motoImage = Image.createImage("/Res/Moto/moto.png");
    } catch ( Exception e ) {
      e.printStackTrace();
      splashImage = null;
    }
  }

	public void Show() {
		new Thread(this).start();
			midlet.setCurrent(this);
	}

	public void paint( Graphics g ) {
    setFullScreenMode(true);
    // Once the timer thread clears showSplash, only motoImage is drawn; the white fill and the
    // debug lines are skipped.
    if (!showSplash){
      if (motoImage != null){
          g.drawImage( motoImage, getWidth() / 2, getHeight() / 2, Graphics.VCENTER | Graphics.HCENTER );
      }
      return;
    }

    g.setColor( 0xFFFFFF );
    g.fillRect(0 , 0 , this.getWidth(), this.getHeight() );

    if( splashImage != null ) {
        g.drawImage( splashImage, getWidth() / 2, getHeight() / 2, Graphics.VCENTER | Graphics.HCENTER );
      }

    /*********debugging*****************************/
    int h = g.getFont().getHeight();
    int y = 0;

    // Lines are stacked downward from y=0, one font height apart.
    for( int i = 0; i < debugLines.size(); i++ ) {
      g.drawString( ( String )debugLines.elementAt( i ), 5, y, 0 );

      y += h;
    }
  }

  public void appendDebugString( String data ) {
    debugLines.addElement( data );
    repaint();

    try {
      Thread.sleep( 500 );
    } catch ( InterruptedException ex ) {
      ex.printStackTrace();
    }

    // Forces the pending repaint to finish before the call returns.
    serviceRepaints();
  }

  public void setStatusString( String data ) {
    repaint();

    try {
      Thread.sleep( 500 );
    } catch ( InterruptedException ex ) {
      ex.printStackTrace();
    }

    serviceRepaints();
  }

  public void showNotify() {
    super.showNotify();
    repaint();
		}


  public void run() {
    try {
      Thread.sleep( 1000 );
    } catch ( InterruptedException ex ) {
      ex.printStackTrace();
      return;
    }
    // Written on the timer thread and read in paint on the display thread.
    showSplash = false;
    repaint();
  }
}
