package analytics.google;

import java.util.HashMap;

import org.appcelerator.kroll.KrollModule;
import org.appcelerator.titanium.TiApplication;

import com.google.analytics.tracking.android.GoogleAnalytics;

public class GoogleAnalyticsModule extends KrollModule
{
	// Trackers by tracking id; the first one got is the default tracker
	private final HashMap<String, TrackerProxy> trackers = new HashMap<String, TrackerProxy>();
	private TrackerProxy defaultTracker = null;

	public static void onAppCreate(TiApplication app)
	{
	}

	/** The app's Google Analytics SDK. */
	static GoogleAnalytics getAnalytics()
	{
		return GoogleAnalytics.getInstance(TiApplication.getInstance());
	}

	/** The tracker of that tracking id: the same one for the same id. */
	public TrackerProxy getTracker(String trackingId)
	{
		TrackerProxy tracker = trackers.get(trackingId);
		if (tracker == null) {
			tracker = new TrackerProxy();
			tracker.setProperty("trackingId", trackingId);
			trackers.put(trackingId, tracker);
			if (defaultTracker == null) {
				defaultTracker = tracker;
			}
		}
		return tracker;
	}

	/** The first tracker got, null before. */
	public TrackerProxy getDefaultTracker()
	{
		return defaultTracker;
	}

	/** A transaction made of the data (id, affiliation, revenue, tax, shipping, currency). */
	public TransactionProxy makeTransaction(HashMap transactionData)
	{
		TransactionProxy transaction = new TransactionProxy();
		transaction.getProperties().putAll(transactionData);
		return transaction;
	}

	// The settings go to the SDK and stay as properties, which the prototype reads back

	public void setDispatchInterval(int interval)
	{
		getAnalytics().setDispatchPeriod(interval);
		setProperty("dispatchInterval", interval);
	}

	public void setDebug(boolean debug)
	{
		getAnalytics().setDebug(debug);
		setProperty("debug", debug);
	}

	public void setOptOut(boolean optOut)
	{
		getAnalytics().setAppOptOut(optOut);
		setProperty("optOut", optOut);
	}
}
