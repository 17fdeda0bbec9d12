package com.selsavio.appdiscovery;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import org.appcelerator.kroll.runtime.rhino.RhinoRuntime;
import org.appcelerator.titanium.TiApplication;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppdiscoveryModuleTest
{
	private static void install(String packageName, String versionName, int flags)
	{
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		info.versionName = versionName;
		info.versionCode = 7;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = packageName;
		info.applicationInfo.flags = flags;
		shadowOf(TiApplication.getInstance().getPackageManager()).installPackage(info);
	}

	@Test
	public void findsInstalledAppsAndListsOnlyUserApps()
	{
		Robolectric.buildActivity(Activity.class).setup();
		install("com.example.notes", "1.2", 0);
		install("com.example.system", "9", ApplicationInfo.FLAG_SYSTEM);
		RhinoRuntime.init();
		RhinoRuntime.registerModule("com.selsavio.appdiscovery", AppdiscoveryModule.class);

		assertEquals("true false", RhinoRuntime.evaluate("var d = require('com.selsavio.appdiscovery');"
			+ "d.isAppInstalled('com.example.notes') + ' ' + d.isAppInstalled('com.example.unknown')", "t.js"));
		assertEquals("com.example.notes 1.2 7 com.example.notes; system listed: false", RhinoRuntime.evaluate(
			"var apps = d.getInstalledApps(), a = apps.filter(function(x) { return x.packageName == 'com.example.notes'; })[0];"
			+ "a.packageName + ' ' + a.versionName + ' ' + a.versionCode + ' ' + a.appName + '; system listed: '"
			+ "+ apps.some(function(x) { return x.packageName == 'com.example.system'; })", "t.js"));
	}
}
