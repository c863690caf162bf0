/*
 * Full-screen Canvas splash that shows an image loaded by open, centred, with optional text below
 * it. After the timeout, or after a key or pointer press when allowed, dismiss shows
 * nextDisplayable, or else returns to previousDisplayable. showNotify starts a
 * VideoSplashScreenTimeout thread carrying lastToggleTime as a token. Because showNotify and
 * hideNotify both renew that token, a thread started by an earlier show finds a different value
 * and does nothing.
 */
package SelroZo;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.control.VideoControl;

public class VideoSplashScreen extends Canvas {

    /**
     * Default 5 seconds; 0 or less means showNotify starts no timeout thread.
     */
    private int timeoutMs = 5000;
    private boolean allowTimeoutInterrupt = true;
    
    /**
     * Time of the last show or hide, used as a token by timeout threads.
     */
    private long lastToggleTime;        
    
	private Image image;
    public Display display;
	
    private String text;
    
    private Font font = Font.getFont(Font.FACE_SYSTEM);
    
    private Displayable nextDisplayable;
    /**
     * The screen to go back to when no next screen is set; first read in the constructor.
     */
    private Displayable previousDisplayable;
    
    public Player m_Player;    
    public VideoControl videoControl;
    public int backgroundColor = 0xffffff;
    private Display originalDisplay;
    
    public void setTimeout(int timeoutMs) {
        this.timeoutMs = timeoutMs;
    }

    public int getTimeout() {
        return timeoutMs;
    }

    public void setAllowTimeoutInterrupt(boolean allowInterrupt) {
        this.allowTimeoutInterrupt = allowInterrupt;
    }
    
    public boolean isAllowTimeoutInterrupt() {
        return allowTimeoutInterrupt;
    }

    public void keyPressed(int keyCode) {
        dismissIfAllowed();
    }

    public void pointerPressed(int x, int y) {
        dismissIfAllowed();
    }
    
    private void dismissIfAllowed() {
        // When interrupts are off, keys and taps do nothing and only the timeout dismisses.
        if (allowTimeoutInterrupt) {
            dismiss();
        }        
    }

    public void timeout() {
        dismiss();
    }
    
    public void setNextDisplayable(Displayable nextDisplayable)     {
        this.nextDisplayable = nextDisplayable;
    }                

    public void sizeChanged(int w, int h) {
        repaint();
    }

    public final void dismiss() {
        // The next screen has priority over the previous one; with neither set, the splash stays.
        if (nextDisplayable != null) {
            showDisplayable(display, null, nextDisplayable);
        } else if (previousDisplayable != null) {
        	display.setCurrent(previousDisplayable);
        }
    }

    public static void showDisplayable(Display display,
    		Alert alert, Displayable d) {
        // A null target does nothing; with an alert, the alert shows first and then d.
        if (d != null) {
            if (alert != null) {
                display.setCurrent(alert, d);
            } else {
            	display.setCurrent(d);
            }
        }
    }

    public VideoSplashScreen(Display display) {
    	this.display = display;
        originalDisplay = display;
        previousDisplayable = display.getCurrent();
    }
    
    public void setText(String text) {
        this.text = text;
        repaint();
    }

    public String getText() {
        return text;
    }


	public boolean open(String filename, int preferredWidth, int preferredHeight) {
		// video playback is not available; a "resource:" image is shown instead
		try {
			 
			if (m_Player != null) {
				m_Player.stop();
				m_Player.close();
			}
			m_Player = null;
			
			throw new Exception();
			
	    } catch (Exception ex) {
		    ex.printStackTrace();

	        // "resource:" is 9 characters, so "resource:/splash.png" loads "/splash.png"; any
	        // other name returns false.
	        if ((m_Player == null) && (filename.startsWith("resource:"))) {
	        
				try {
				
					image = Image.createImage(filename.substring(9));
					
					return true;
				} catch (Exception ex2) {
					ex2.printStackTrace();
					return false;
				}
	        }
	        
	        return false;	            
	    }
	}

	public void showNotify() {
    	// Read in showNotify, when this canvas may already be the current screen; then the one
    	// read when it was made stays.
    	if (display.getCurrent() != this)
    		previousDisplayable = display.getCurrent();
        // The new token makes timeout threads started earlier ignore their expiry.
        lastToggleTime = System.currentTimeMillis();
        
        if (timeoutMs > 0) {
            new VideoSplashScreenTimeout(this, timeoutMs, lastToggleTime, null).start();
        }
        
	}

	public void hideNotify() {
        // Hiding also renews the token, so a pending timeout will not dismiss a screen that is no
        // longer shown.
        lastToggleTime = System.currentTimeMillis();

        if (m_Player == null) {
            return;
        }
        
        try {
			m_Player.stop();
		} catch (MediaException e) {
			e.printStackTrace();
		}
		
	}
		

    public void paint(Graphics g) {

        g.setColor(backgroundColor);

        g.fillRect(0, 0, getWidth(), getHeight());
        
        g.setColor(originalDisplay.getColor(Display.COLOR_FOREGROUND));
        
        
        // The image is drawn only when there is no video control.
        if (image != null && videoControl == null) {
        	
        	int imageX = getWidth()/2;
        	int imageY = getHeight()/2;
        	        	
            g.drawImage(image, imageX, imageY, 
            		Graphics.HCENTER | Graphics.VCENTER); 
            
        }
        
        if (this.text != null) {
        	
        	if (videoControl != null) {
            	
        		int stringX = getWidth()/2;
            	// With video, the text goes 10 pixels below the video area.
            	int stringY = videoControl.getDisplayY() + videoControl.getDisplayHeight() + 10;
            	        		
        		g.drawString(this.text, stringX, stringY, 
                		Graphics.HCENTER | Graphics.TOP); 
                        		
        	} else {

        		if (image != null) {
        			                        		
            		int stringX = getWidth()/2;
                	int imageHeight = image.getHeight();
                	// The text starts 10 pixels below the centred image; for example, height 320
                	// and image height 100 give a top of 110 and a text y of 220.
                	int stringY = (getHeight() - imageHeight)/2 + imageHeight + 10;
                	        		
                	g.drawString(this.text, stringX, stringY, 
                    		Graphics.HCENTER | Graphics.TOP); 
                    
        		} else {
            		
            		int stringX = getWidth()/2;
                	// With no image, the text baseline sits at the vertical centre.
                	int stringY = getHeight()/2;
                	
            		g.drawString(this.text, stringX, stringY, 
                    		Graphics.HCENTER | Graphics.BASELINE);
        			
        		}
        		        		
        	}
        	
        }
		
	}	

    /**
     * Lets the timeout thread check whether the screen was shown or hidden again meanwhile.
     */
    public static long getLastToggleTime(VideoSplashScreen screen) {
        return screen.lastToggleTime;
    }
	
}
