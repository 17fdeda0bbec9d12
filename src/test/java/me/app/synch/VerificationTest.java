package me.app.synch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;

import java.time.Duration;

import org.appcelerator.kroll.runtime.rhino.RhinoRuntime;
import org.appcelerator.titanium.TiApplication;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sinch.backend.VerificationBackend;

@RunWith(RobolectricTestRunner.class)
public class VerificationTest
{
	private VerificationBackend backend;
	private String caller;

	@Before
	public void startBackend() throws Exception
	{
		backend = new VerificationBackend(0);
		backend.ring = cli -> new Handler(Looper.getMainLooper()).post(() -> TiApplication.getInstance().sendBroadcast(
			new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING)
				.putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, caller != null ? caller : cli)));
		System.setProperty("sinch.verification.host", backend.getHost());
		RhinoRuntime.init();
		RhinoRuntime.registerModule("me.app.synch", SinchAndroidModule.class);
	}

	@After
	public void stopBackend()
	{
		backend.stop();
	}

	/** Starts a flash-call verification from JS; its "complete" event as "success code", or null when none came yet. */
	private static Object callout(String number)
	{
		return RhinoRuntime.evaluate("var result = null, v = require('me.app.synch').createVerification();"
			+ "v.addEventListener('complete', function(e) { result = e.success + ' ' + e.code; });"
			+ "v.calloutVerification({applicationKey: 'key', phoneNumber: '" + number + "'}); result", "t.js");
	}

	/** Runs the main looper (100 ms a step, with real time for the HTTP threads) until the event comes. */
	private static Object awaitResult() throws InterruptedException
	{
		for (int i = 0; i < 500 && RhinoRuntime.evaluate("result", "t.js") == null; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(10);
		}
		return RhinoRuntime.evaluate("result", "t.js");
	}

	@Test
	public void flashCallIsVerified() throws Exception
	{
		assertNull(callout("+46701234567"));
		assertEquals("true 0", awaitResult());
	}

	@Test
	public void unformattableNumberFailsAtOnce()
	{
		assertEquals("false 1", callout("12"));
	}

	@Test
	public void callOutsideTheFilterIsIgnoredAndTimeoutIsAMissedCall() throws Exception
	{
		caller = "+15550000000";
		callout("+46701234567");
		assertEquals("false 7", awaitResult());
	}
}
