package me.app.android.sms.receiver;

import org.appcelerator.kroll.KrollModule;
import org.appcelerator.titanium.TiApplication;

/**
 * Exposes no methods of its own, and onAppCreate does nothing at startup.
 */
public class SmsreceiverModule extends KrollModule {

	/**
	 * Application startup hook; no custom initialization is needed.
	 *
	 * @param application the application container for the loaded modules
	 */
	public static void onAppCreate(TiApplication application) {
	}

}
