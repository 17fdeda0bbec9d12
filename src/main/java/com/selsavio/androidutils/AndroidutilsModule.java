package com.selsavio.androidutils;

import org.appcelerator.kroll.KrollModule;
import org.appcelerator.titanium.TiApplication;

public class AndroidutilsModule extends KrollModule
{
	public static void onAppCreate(TiApplication app)
	{
	}
}
