/*
 * Holds a value string and label strings; value and text start empty.
 */
package JaldeNo;

public class CLangTemplate
{
  public String value;
  public String text = "";
  public String showLabel;
  public String cancelLabel;
  public String backLabel;






	  public CLangTemplate()
  {
    value = "";
  }


}
