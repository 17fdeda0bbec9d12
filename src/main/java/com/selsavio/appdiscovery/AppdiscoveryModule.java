/*
 * Gives Titanium scripts two package queries backed by Android's PackageManager. isAppInstalled
 * looks up one package ID through the current activity's base context. It returns false when the
 * activity, context or manager is null, or when the package is not found. getInstalledApps uses
 * the application context instead, so it does not need an activity. It returns one map per
 * non-system package. No state is shared between the calls.
 */
package com.selsavio.appdiscovery;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.appcelerator.kroll.KrollModule;
import org.appcelerator.kroll.common.Log;
import org.appcelerator.titanium.TiApplication;

public class AppdiscoveryModule extends KrollModule
{
	
	// Standard Debugging variables
	private static final String TAG = "AppdiscoveryModule";

	/**
	 * Static application-creation hook; it only writes a debug log.
	 */
	public static void onAppCreate(TiApplication app)
	{
		Log.d(TAG, "inside onAppCreate");
	}

	// Check if an application package is installed
	public Boolean isAppInstalled(String appID)
	{
		// Each null check below logs and returns false, so a false result can mean the lookup was
		// impossible, not only that the app is absent.
		Activity a = this.getActivity();
		if (a == null) {
    		Log.d(TAG, "getActivity() returned null");
    		return false;
    	}
		
		Context c = a.getBaseContext();
		if (c == null) {
    		Log.d(TAG, "getBaseContext() returned null");
    		return false;
    	}
		
		PackageManager packageManager   = c.getPackageManager();
		if (packageManager == null) {
    		Log.d(TAG, "getPackageManager() returned null");
    		return false;
    	}
		
		Boolean ret = false;
    	
    	try    
        {
    		// Flags 0 request no extra package details. An unknown ID throws
    		// NameNotFoundException, which is caught, so ret stays false.
    		android.content.pm.PackageInfo pinfo = packageManager.getPackageInfo(appID,0);
    		if (pinfo != null) {
    			ret = true;
    		}
        }
        catch ( android.content.pm.PackageManager.NameNotFoundException e ){
            Log.d(TAG, "NameNotFoundException");
        }
    	
        return ret;
	}
	
	// Get list of all user installed applications
	public Object[] getInstalledApps()
    {
                
        ArrayList<HashMap<String, Object>> appList = new ArrayList<HashMap<String, Object>>();
        PackageManager pm = TiApplication.getInstance().getApplicationContext().getPackageManager();
        
        List<PackageInfo> packages = pm.getInstalledPackages(PackageManager.GET_META_DATA);
    	// A package whose applicationInfo.flags include the FLAG_SYSTEM bit gives a nonzero AND
    	// and is skipped.
    	for (PackageInfo packageInfo : packages) {
    		//Only display the non-system apps
    		if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM)==0)
    		{
    			// The capacity of 4 matches the four keys stored per app.
    			HashMap<String, Object> app = new HashMap<String, Object>(4);
    				
    			app.put("packageName",packageInfo.packageName);
    			app.put("versionCode", packageInfo.versionCode);
    			app.put("versionName", packageInfo.versionName);
    			// loadLabel resolves the user-visible label through the same PackageManager.
    			app.put("appName",packageInfo.applicationInfo.loadLabel(pm).toString());
    			appList.add(app);
			}
    	}
    	
    	// Returns an empty array when every package is a system package.
    	return appList.toArray(new Object[appList.size()]);
    }
}
