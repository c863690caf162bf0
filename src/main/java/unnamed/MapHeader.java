package unnamed;

/**
 * Holds the list of LangEntry items together with langId, codePage and size values.
 */
public final class MapHeader
{
	public LangEntry entries[];

	public int langId;
	public int codePage;
	public int size;
}
