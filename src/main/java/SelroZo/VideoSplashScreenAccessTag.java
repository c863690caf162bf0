package SelroZo;

/**
 * Empty marker type whose only role is to select VideoSplashScreenTimeout's public constructor.
 */
public final class VideoSplashScreenAccessTag {
}
