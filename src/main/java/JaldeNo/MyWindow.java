package JaldeNo;

/**
 * The main window as the renderers see it: only its width is asked.
 */
public interface MyWindow
{
  /**
   * Canvas.getWidth fulfils this, so JQuranCanvas needs no method of its own.
   */
  public int getWidth();
}
