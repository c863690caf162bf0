/*
 * Thread that starts the screen's player if one is set, sleeps for the delay, and then calls
 * timeout with no token check. run reads screen, so with the no-argument constructor, screen must
 * be assigned before start.
 */
package SelroZo;

import javax.microedition.media.MediaException;

public class VideoSplashScreenWatchdog extends Thread {

	private int delayMs;
	public VideoSplashScreen screen;
	
	public VideoSplashScreenWatchdog()
	{
		
	}
	
	public VideoSplashScreenWatchdog( VideoSplashScreen screen, int timeoutMs, long lastToggleTime ) 
	{
        this.screen = screen; 
        
        this.delayMs = timeoutMs;
        
	}	
	
	public void run()
	{		
        if (screen.m_Player != null) {
        	try {
        		
				screen.m_Player.start();
				
			} catch (MediaException e) {
				e.printStackTrace();
			}
           
        }
        
        // Sleep for some time...                    
        try {
            // An interrupt ends the sleep early, and the screen is dismissed at once.
            Thread.sleep(delayMs);                    
        } catch (InterruptedException ie) {
        }
        
       
        screen.timeout();
		
	}
	
	
}
