// Stand-in for the Titanium SDK (the host program that loads these modules), written from the project's calls only.
package org.appcelerator.titanium.util;

import java.util.HashMap;

public class TiConvert
{
	public static String toString(Object value)
	{
		return value == null ? null : value.toString();
	}

	public static String toString(HashMap<String, Object> d, String key)
	{
		return toString(d.get(key));
	}

	public static boolean toBoolean(HashMap<String, Object> d, String key)
	{
		Object value = d.get(key);
		return value instanceof Boolean ? (Boolean) value : Boolean.parseBoolean(toString(value));
	}
}
