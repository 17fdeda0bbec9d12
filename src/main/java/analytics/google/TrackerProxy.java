package analytics.google;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.appcelerator.kroll.KrollProxy;
import org.appcelerator.titanium.util.TiConvert;

/** A tracker: sends hits to its trackingId (a property, from getTracker or createTracker({trackingId})). */
public class TrackerProxy extends KrollProxy
{
	public void trackScreen(String screenName)
	{
		send("screen", Collections.singletonMap("screenName", screenName), "screenName");
	}

	public void trackEvent(HashMap eventData)
	{
		send("event", eventData, "category", "action", "label", "value");
	}

	public void trackTiming(HashMap timingData)
	{
		send("timing", timingData, "category", "time", "name", "label");
	}

	public void trackSocial(HashMap socialData)
	{
		send("social", socialData, "network", "action", "target");
	}

	public void trackTransaction(TransactionProxy transaction)
	{
		send("transaction", transaction.getProperties(), TransactionProxy.FIELDS);
	}

	/** Sends one hit of that type to the tracking id, with the data's values of those fields. */
	private void send(String hitType, Map data, String... fields)
	{
		LinkedHashMap<String, Object> hit = new LinkedHashMap<String, Object>();
		for (String field : fields) {
			hit.put(field, data.get(field));
		}
		GoogleAnalyticsModule.getAnalytics().getTracker(TiConvert.toString(getProperty("trackingId"))).send(hitType, hit);
	}
}
