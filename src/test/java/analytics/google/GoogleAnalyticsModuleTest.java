package analytics.google;

import static org.junit.Assert.assertEquals;

import java.util.stream.Collectors;

import org.appcelerator.kroll.runtime.rhino.RhinoRuntime;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mozilla.javascript.Context;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class GoogleAnalyticsModuleTest
{
	@Before
	public void setUp()
	{
		RhinoRuntime.init();
		RhinoRuntime.registerModule("analytics.google", GoogleAnalyticsModule.class);
	}

	/** Runs the script after `var ga = require('analytics.google')`; its result and the hits sent, one a line. */
	private String run(String js)
	{
		Object result = RhinoRuntime.evaluate("var ga = require('analytics.google'); " + js, "test.js");
		return Context.toString(result) + "\n" + ShadowLog.getLogsForTag("GoogleAnalytics").stream().map(log -> log.msg).collect(Collectors.joining("\n"));
	}

	@Test
	public void eventHitCarriesItsFieldsToItsTracker()
	{
		assertEquals("true\nUA-1 event {category=ui, action=click, label=buy, value=3}",
			run("var none = ga.defaultTracker; var t = ga.getTracker('UA-1'); ga.getTracker('UA-2');"
				+ " t.trackEvent({category: 'ui', action: 'click', label: 'buy', value: 3, other: 1});"
				+ " none === null && ga.getTracker('UA-1') === t && ga.defaultTracker === t"));
	}

	@Test
	public void optOutSendsNothing()
	{
		assertEquals("true\nUA-2 screen {screenName=home}",
			run("var t = ga.createTracker({trackingId: 'UA-2'}); ga.optOut = true; t.trackScreen('hidden');"
				+ " var out = ga.optOut; ga.optOut = false; t.trackScreen('home'); out"));
	}

	@Test
	public void transactionIsTrackedWithItsFields()
	{
		assertEquals("undefined\nUA-1 transaction {id=T1, affiliation=shop, revenue=9.5, tax=1.5, shipping=2, currency=EUR}"
			+ "\nUA-1 transaction {id=T2, affiliation=null, revenue=null, tax=null, shipping=null, currency=null}",
			run("var t = ga.getTracker('UA-1');"
				+ " t.trackTransaction(ga.makeTransaction({id: 'T1', affiliation: 'shop', revenue: 9.5, tax: 1.5, shipping: 2, currency: 'EUR'}));"
				+ " t.trackTransaction(ga.createTransaction({id: 'T2'}));"));
	}

	@Test
	public void settingsReadBack()
	{
		assertEquals("true 30\n", run("ga.debug = true; ga.dispatchInterval = 30; ga.debug + ' ' + ga.dispatchInterval"));
	}
}
