/*
 * Keeps the start index, end index and text given to the constructor; the canvas and third
 * argument are not stored.
 */
package JaldeNo;

public final class TextSpan
{
  public int startIndex;
  public int endIndex;
  public String text;

  public TextSpan(JQuranCanvas canvas, int startIndex, int paramInt2, int endIndex, String text)
  {
    this.startIndex = startIndex;
    this.endIndex = endIndex;
    this.text = text;
  }
}
