package unnamed;

/**
 * Holds the list of LangEntry items together with offset, length and size values.
 */
public final class MapHeader
{
	public LangEntry entries[];

	public int offset;
	public int length;
	public int size;
}
