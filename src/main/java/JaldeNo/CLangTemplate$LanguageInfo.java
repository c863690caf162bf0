/*
 * Declares an empty class with no fields or methods.
 */
package JaldeNo;

public class CLangTemplate$LanguageInfo
{
}
