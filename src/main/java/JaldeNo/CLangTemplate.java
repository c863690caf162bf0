package JaldeNo;

/**
 * Holds a value and a text, both starting empty.
 */
public class CLangTemplate
{
  public String value;
  public String text = "";






	  public CLangTemplate()
  {
    value = "";
  }


}
