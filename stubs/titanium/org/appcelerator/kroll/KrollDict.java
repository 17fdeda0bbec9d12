// Stand-in for the Titanium SDK (the host program that loads these modules), written from the project's calls only.
package org.appcelerator.kroll;

import java.util.HashMap;

/** A JS object's properties on the Java side. */
@SuppressWarnings("serial")
public class KrollDict extends HashMap<String, Object>
{
	public KrollDict getKrollDict(String key)
	{
		return (KrollDict) get(key);
	}

	public Integer getInt(String key)
	{
		Object value = get(key);
		return value instanceof Number ? ((Number) value).intValue() : Integer.valueOf(String.valueOf(value));
	}
}
