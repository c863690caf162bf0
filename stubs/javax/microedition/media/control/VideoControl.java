/*
 * Stand-in for the JSR-135 (MMAPI) VideoControl, which the MicroEmulator host
 * does not ship. Compile-time only: it carries just the two members that
 * SelroZo.VideoSplashScreen calls. Devices with MMAPI supply the real one.
 */
package javax.microedition.media.control;

import javax.microedition.media.Control;

/**
 * The real interface declares many more methods.
 */
public interface VideoControl extends Control {
    int getDisplayY();

    int getDisplayHeight();
}
