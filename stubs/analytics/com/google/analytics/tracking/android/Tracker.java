// Stand-in for Google's Analytics SDK for Android (not served here), written from the analytics.google module's calls only.
package com.google.analytics.tracking.android;

import android.util.Log;

import java.util.Map;

/** Sends hits to one tracking id: each hit is logged (tag GoogleAnalytics) with the id, its type and its fields. */
public class Tracker
{
	private final String trackingId;
	private final GoogleAnalytics analytics;

	Tracker(String trackingId, GoogleAnalytics analytics)
	{
		this.trackingId = trackingId;
		this.analytics = analytics;
	}

	/** Sends one hit of that type with its fields; nothing while the app is opted out. */
	public void send(String hitType, Map<String, Object> fields)
	{
		if (!analytics.getAppOptOut()) {
			Log.i("GoogleAnalytics", trackingId + " " + hitType + " " + fields);
		}
	}
}
