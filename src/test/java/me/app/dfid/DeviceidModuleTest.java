package me.app.dfid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import org.appcelerator.kroll.runtime.rhino.RhinoRuntime;
import org.appcelerator.titanium.TiApplication;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DeviceidModuleTest
{
	private static Object run(String js)
	{
		RhinoRuntime.init();
		RhinoRuntime.registerModule("me.app.dfid", DeviceidModule.class);
		return RhinoRuntime.evaluate("var m = require('me.app.dfid');" + js, "t.js");
	}

	@Test
	public void dfidIsStableAndFollowsAndroidId()
	{
		Settings.Secure.putString(TiApplication.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2");
		Object first = run("m.getDfid()");
		assertEquals(first, run("m.getDfid() == m.dfid && m.dfid"));
		Settings.Secure.putString(TiApplication.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID, "c3d4");
		assertNotEquals(first, run("m.getDfid()"));
	}

	@Test
	public void isoCountryCodeComesFromTheSimUpperCased()
	{
		assertEquals("", run("m.getIsoCountryCode()"));
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		shadowOf(activity.getSystemService(TelephonyManager.class)).setSimCountryIso("de");
		assertEquals("DE", run("m.getIsoCountryCode()"));
	}
}
