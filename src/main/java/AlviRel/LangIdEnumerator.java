/*
 * Callback that rs_EnumLangsInStrFile calls for each language with its id and names.
 */
package AlviRel;

public abstract interface LangIdEnumerator {
	public abstract int EnumLangsInSTRFileProc(int lID, String isoname,
			String longname, Object lpParam);
}
