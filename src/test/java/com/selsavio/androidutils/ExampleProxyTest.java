package com.selsavio.androidutils;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.LinearLayout;

import org.appcelerator.kroll.runtime.rhino.RhinoRuntime;
import org.appcelerator.kroll.runtime.rhino.TypeConverter;
import org.appcelerator.titanium.proxy.TiViewProxy;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExampleProxyTest
{
	private static LinearLayout createExample(String layout)
	{
		Object example = RhinoRuntime.evaluate("require('com.selsavio.androidutils').createExample({message: 'hi', layout: '" + layout + "'})", "t.js");
		return (LinearLayout) ((TiViewProxy) TypeConverter.jsObjectToJavaObject(example, null)).getOrCreateView().getNativeView();
	}

	@Test
	public void layoutPropertyGivesArrangementAndMessageIsRead()
	{
		Robolectric.buildActivity(Activity.class).setup();
		RhinoRuntime.init();
		RhinoRuntime.registerModule("com.selsavio.androidutils", AndroidutilsModule.class);

		assertEquals(LinearLayout.VERTICAL, createExample("vertical").getOrientation());
		assertEquals(LinearLayout.HORIZONTAL, createExample("horizontal").getOrientation());
		assertEquals("Hello World from my module", RhinoRuntime.evaluate("require('com.selsavio.androidutils').createExample({}).message", "t.js"));
	}
}
