// Stand-in for the Titanium SDK (the host program that loads these modules), written from the project's calls only.
package org.appcelerator.titanium;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;

/** The app that hosts the modules; it knows the Activity on screen. */
public class TiApplication extends Application implements Application.ActivityLifecycleCallbacks
{
	private static TiApplication instance;
	private Activity currentActivity;

	public static TiApplication getInstance()
	{
		return instance;
	}

	public static boolean isUIThread()
	{
		return Looper.myLooper() == Looper.getMainLooper();
	}

	@Override
	public void onCreate()
	{
		super.onCreate();
		instance = this;
		registerActivityLifecycleCallbacks(this);
		// as Android's runtime does, the default handler logs a crash
		if (Thread.getDefaultUncaughtExceptionHandler() == null) {
			Thread.setDefaultUncaughtExceptionHandler((thread, e) -> Log.e("AndroidRuntime", "FATAL EXCEPTION: " + thread.getName(), e));
		}
	}

	public Activity getCurrentActivity()
	{
		return currentActivity;
	}

	public String getBaseUrl()
	{
		return "file:///android_asset/Resources/";
	}

	public void onActivityCreated(Activity activity, Bundle savedInstanceState)
	{
		currentActivity = activity;
	}

	public void onActivityDestroyed(Activity activity)
	{
		if (currentActivity == activity) {
			currentActivity = null;
		}
	}

	public void onActivityStarted(Activity activity) {}

	public void onActivityResumed(Activity activity) {}

	public void onActivityPaused(Activity activity) {}

	public void onActivityStopped(Activity activity) {}

	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}
}
