package com.sinch.verification.internal.sms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.provider.Telephony;

import com.sinch.verification.ServiceErrorException;
import com.sinch.verification.SinchVerification;
import com.sinch.verification.Verification;
import com.sinch.verification.VerificationListener;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sinch.backend.VerificationBackend;

@RunWith(RobolectricTestRunner.class)
public class SmsVerificationTest
{
	private final Application app = RuntimeEnvironment.getApplication();
	private final List<String> events = new ArrayList<String>();
	private VerificationBackend backend;

	@Before
	public void startBackend() throws Exception
	{
		backend = startBackend(0);
		System.setProperty("sinch.verification.host", backend.getHost());
	}

	private VerificationBackend startBackend(int port) throws Exception
	{
		VerificationBackend started = new VerificationBackend(port);
		started.sendSms = pdu -> new Handler(Looper.getMainLooper()).post(() -> app.sendBroadcast(
			new Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION).putExtra("pdus", new Object[] { pdu }).putExtra("format", "3gpp")));
		return started;
	}

	@After
	public void stopBackend()
	{
		backend.stop();
	}

	private Verification initiate(String key)
	{
		Verification verification = SmsVerificationFactory.create(SinchVerification.config().applicationKey(key).context(app).build(),
			"+46701234567", null, new VerificationListener() {
				public void onInitiated() { events.add("initiated"); }
				public void onInitiationFailed(Exception e) { events.add("init " + e.getClass().getSimpleName()); }
				public void onVerified() { events.add("verified"); }
				public void onVerificationFailed(Exception e) { events.add(e.getClass().getSimpleName()); }
			});
		verification.initiate();
		return verification;
	}

	/** Runs the main looper (and real time, for the HTTP threads) until there are that many events. */
	private List<String> await(int count) throws InterruptedException
	{
		for (int i = 0; i < 500 && events.size() < count; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(10);
		}
		return events;
	}

	@Test
	public void interceptedSmsIsVerified() throws Exception
	{
		shadowOf(app).grantPermissions(Manifest.permission.RECEIVE_SMS);
		initiate("key");
		assertEquals(Arrays.asList("initiated", "verified"), await(2));
	}

	@Test
	public void wrongCodeMissingPermissionsAndMissingKeyFail() throws Exception
	{
		shadowOf(app).denyPermissions(Manifest.permission.RECEIVE_SMS, Manifest.permission.READ_SMS);
		Verification verification = initiate("key");
		assertEquals(Arrays.asList("initiated", "CodeInterceptionException"), await(2));
		verification.verify("x");
		assertEquals("IncorrectCodeException", await(3).get(2));
		initiate(null);
		assertEquals("init ServiceErrorException", await(4).get(3));
	}

	@Test
	public void templateMatcherFindsTheCodeOnlyInFittingTexts()
	{
		SmsTemplateMatcher matcher = new SmsTemplateMatcher("Your code is {{CODE}}.");
		assertEquals("2468", matcher.codeFromMessage("Your code is 2468."));
		assertNull(matcher.codeFromMessage("Your code is 2468!"));
		assertNull(matcher.codeFromMessage("Your code is abcd."));
	}

	@Test
	public void requestIsSentAgainWhenTheNetworkReturns() throws Exception
	{
		shadowOf(app).grantPermissions(Manifest.permission.RECEIVE_SMS);
		int port = backend.getPort();
		backend.stop();
		initiate("key");
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, events.size());
		backend = startBackend(port);
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		assertEquals(Arrays.asList("initiated", "verified"), await(2));
	}
}
