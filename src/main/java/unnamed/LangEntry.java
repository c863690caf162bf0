package unnamed;

/**
 * One entry of a language block: string id and text.
 */
public final class LangEntry
{
	/**
	 * There is no constructor, so both fields start as 0 and null until set.
	 */
	public int id;
	public String text;
}
