// Stand-in for the Titanium SDK (the host program that loads these modules), written from the project's calls only.
package org.appcelerator.titanium.util;

public class TiConfig
{
	public static boolean LOGD = true;
}
