/*
 * Kroll module that SwipeRefreshProxy is creatable in; its onAppCreate hook only writes a debug
 * log entry.
 */
package com.veltenia.swiperefreshlayout;

import org.appcelerator.kroll.KrollModule;
import org.appcelerator.kroll.common.Log;
import org.appcelerator.titanium.TiApplication;

public class SwiperefreshlayoutModule extends KrollModule
{

	// Standard Debugging variables
	private static final String TAG = "SwiperefreshlayoutModule";
	
	public static void onAppCreate(TiApplication app){
		Log.d(TAG, "inside onAppCreate");
	}


}
