/*
 * Module class whose app-creation hook is empty, so it adds no startup behaviour.
 */
package me.app.synch;

import org.appcelerator.kroll.KrollModule;
import org.appcelerator.titanium.TiApplication;

public class SinchAndroidModule extends KrollModule {
	public static void onAppCreate(TiApplication app) {}
}
