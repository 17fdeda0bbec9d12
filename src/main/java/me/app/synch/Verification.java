/*
 * Titanium proxy that starts a Sinch flash-call phone verification and reports the outcome to
 * JavaScript as a single 'complete' event. calloutVerification builds a Sinch config from the
 * application key, normalises the number to E.164 using the device's default country, and then
 * initiates verification with a listener. Success, the listener's failure callbacks and a
 * formatting failure all funnel into fireCompleteEvent, which packs success, a numeric code and a
 * stage name into the event map. A static debug flag, set from the creation dictionary, gates
 * logging.
 */
package me.app.synch;

import android.util.Log;

import com.sinch.verification.CodeInterceptionException;
import com.sinch.verification.Config;
import com.sinch.verification.IncorrectCodeException;
import com.sinch.verification.InvalidInputException;
import com.sinch.verification.PhoneNumberUtils;
import com.sinch.verification.ServiceErrorException;
import com.sinch.verification.SinchVerification;
import com.sinch.verification.VerificationListener;

import java.util.HashMap;

import org.appcelerator.kroll.KrollDict;
import org.appcelerator.kroll.KrollProxy;
import org.appcelerator.kroll.annotations.Kroll;
import org.appcelerator.titanium.TiApplication;
import org.appcelerator.titanium.util.TiConvert;

@Kroll.proxy
public class Verification extends KrollProxy {
	/**
	 * Logcat tag
	 */
	private static final String LCAT = "SinchAndroidModule";

	/**
	 * Flag of debug
	 */
	private static boolean debugEnabled = false;

	public Verification() {
		super();
	}

	@Override
	public void handleCreationDict(KrollDict options) {
		Log.d(LCAT, "PROXY LIFECYCLE EVENT] handleCreationDict " + options);
		super.handleCreationDict(options);
		if (options.containsKey("debug")) {
			// The flag is static, so the last proxy created with a debug key sets logging for
			// every instance.
			debugEnabled = TiConvert.toBoolean(options, "debug");
		}
	}

	/**
	 * Perform the flash call to the provided phone number
	 * @param map arguments. It can contain the following entries
	 * <li><code>applicationKey</code> - String. Value of your application key. Required
	 * <li><code>phoneNumber</code> - String. Phone number in format +15551234567. Required
	 * <li><code>custom</code> - Dictionary. User defined information
	 */
	 @Kroll.method
	 public void calloutVerification(KrollDict d) {
		// Parsing arguments
		String applicationKey = 
			TiConvert.toString(d, "applicationKey"); 
		String phoneNumber = 
			TiConvert.toString(d, "phoneNumber"); 
		KrollDict custom = 
			d.getKrollDict("custom"); 
		
		TiApplication appContext = TiApplication.getInstance();
		Config config = SinchVerification.config()
			.applicationKey(applicationKey)
			.context(appContext)
			.build();

		VerificationListener listener = new VerificationListener() {
			@Override
			public void onInitiated() {
				if (debugEnabled) {
					Log.e(LCAT, "onInitiated");
				}
			}

			@Override
			public void onInitiationFailed(Exception e) {
				if (debugEnabled) {
					Log.e(LCAT, "onInitiationFailed " + e.getMessage());
				}
				// Maps the exception to a numeric code: invalid input gives 1, service error gives
				// 6, and anything else gives -1. The callback name goes in sid.
				int err = -1;
				if (e instanceof InvalidInputException) {
					err = 1;
				} else if (e instanceof ServiceErrorException) {
					err = 6;
				}
				fireCompleteEvent(false, "onInitiationFailed", err);
			}

			@Override
			public void onVerified() {
				if (debugEnabled) {
					Log.e(LCAT, "onVerified");
				}
				fireCompleteEvent(true, null, 0);
			}

			@Override
			public void onVerificationFailed(Exception e) {
				if (debugEnabled) {
					Log.e(LCAT, "onVerificationFailed " + e.getMessage());
				}
				// Uses the same mapping as initiation, plus 7 for interception and 2 for an
				// incorrect code. The checks are exclusive, so the first match wins.
				int err = -1;
				if (e instanceof InvalidInputException) {
					err = 1;
				} else if (e instanceof CodeInterceptionException) {
					err = 7;
				} else if (e instanceof IncorrectCodeException) {
					err = 2;
				} else if (e instanceof ServiceErrorException) {
					err = 6;
				}
				fireCompleteEvent(false, "onVerificationFailed", err);
			}
		};

		String defaultRegion = PhoneNumberUtils.getDefaultCountryIso(appContext);
		String phoneNumberInE164 = PhoneNumberUtils.formatNumberToE164(phoneNumber, defaultRegion);
		// A null from formatting means the number could not be parsed. This reports code 1, the
		// same as invalid input, and stops before a verification is created.
		if (phoneNumberInE164 == null) {
			fireCompleteEvent(false, "onPhoneNumberFormattingFailed", 1);
			return;
		}
		
		// Custom data is passed in its string form, or as null when absent.
		com.sinch.verification.Verification verification =
			SinchVerification.createFlashCallVerification(config, phoneNumberInE164,
				custom == null ? null : custom.toString(), listener);
		verification.initiate();
	}

	/**
	 * Send complete event
	 */
	private void fireCompleteEvent(boolean success, String sid, int err) {
		HashMap<String, Object> ev = new HashMap<String, Object>();
		ev.put("success", success);
		ev.put("cancelled", false);
		ev.put("code", err);
		ev.put("sid", sid);
		// Without a registered 'complete' listener, the result is dropped silently.
		if (hasListeners("complete")) {
			fireEvent("complete", ev);
		}
	}
}
