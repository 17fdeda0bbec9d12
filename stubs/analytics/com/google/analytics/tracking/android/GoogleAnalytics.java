// Stand-in for Google's Analytics SDK for Android (not served here), written from the analytics.google module's calls only.
package com.google.analytics.tracking.android;

import android.content.Context;

/** The app's analytics: its trackers, the app's opt-out, the debug flag and the dispatch period. */
public class GoogleAnalytics
{
	private static GoogleAnalytics instance;
	private boolean debug;
	private boolean appOptOut;
	private int dispatchPeriod;

	/** The app's one instance. */
	public static synchronized GoogleAnalytics getInstance(Context context)
	{
		if (instance == null) {
			instance = new GoogleAnalytics();
		}
		return instance;
	}

	/** A tracker that sends hits to that tracking id. */
	public Tracker getTracker(String trackingId)
	{
		return new Tracker(trackingId, this);
	}

	public void setDebug(boolean debug)
	{
		this.debug = debug;
	}

	/** While the app is opted out, no hit is sent. */
	public void setAppOptOut(boolean appOptOut)
	{
		this.appOptOut = appOptOut;
	}

	public boolean getAppOptOut()
	{
		return appOptOut;
	}

	/** Seconds between two dispatches of the hits. */
	public void setDispatchPeriod(int dispatchPeriod)
	{
		this.dispatchPeriod = dispatchPeriod;
	}
}
