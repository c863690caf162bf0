/*
 * Timeout thread for one showing of a VideoSplashScreen: it starts the screen's player if one is
 * set, sleeps for the delay, and then dismisses the screen only if the screen's lastToggleTime
 * still equals the token it was given. The public constructor takes a VideoSplashScreenAccessTag
 * argument that it ignores.
 */
package SelroZo;

import javax.microedition.media.MediaException;

public final class VideoSplashScreenTimeout extends Thread {
    private int delayMs;
    private long startToken;
    private final VideoSplashScreen screen;

    private VideoSplashScreenTimeout(VideoSplashScreen screen, int timeoutMs, long lastToggleTime) {
        this.screen = screen;
        this.delayMs = timeoutMs;
        this.startToken = lastToggleTime;
    }

    public final void run() {
        if (screen.m_Player != null) {
            try {
                screen.m_Player.start();
            } catch (MediaException e) {
                e.printStackTrace();
            }
        }
        try {
            // An interrupt ends the sleep early and falls through to the token check.
            Thread.sleep(delayMs);
        } catch (InterruptedException e) {
        }
        // only time out if the screen was not shown or hidden again meanwhile
        if (startToken == VideoSplashScreen.getLastToggleTime(screen)) {
            screen.timeout();
        }
    }

    /**
     * The tag argument only selects this constructor; it may be null, as showNotify passes.
     */
    public VideoSplashScreenTimeout(VideoSplashScreen screen, int timeoutMs, long lastToggleTime, VideoSplashScreenAccessTag unused) {
        this(screen, timeoutMs, lastToggleTime);
    }
}
