package JaldeNo;

public final class TextSpan
{
  public int startIndex;
  public int endIndex;
  public String text;

  /**
   * The third int sets endIndex. The canvas and the second int are not stored.
   */
  public TextSpan(JQuranCanvas paramJQuranCanvas, int paramInt1, int paramInt2, int paramInt3, String paramString)
  {
    this.startIndex = paramInt1;
    this.endIndex = paramInt3;
    this.text = paramString;
  }
}
