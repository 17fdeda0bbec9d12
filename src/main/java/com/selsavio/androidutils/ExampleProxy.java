/*
 * Defines a Titanium view proxy whose view is a TiCompositeLayout that fills its parent. The
 * layout direction is read once from the proxy's "layout" property when the view is built, and
 * creation options are passed to the superclass. A "message" option is only logged. printMessage
 * and setMessage only log their argument, so getMessage keeps returning the same fixed text.
 */
package com.selsavio.androidutils;

import android.app.Activity;

import org.appcelerator.kroll.KrollDict;
import org.appcelerator.titanium.proxy.TiViewProxy;
import org.appcelerator.titanium.util.Log;
import org.appcelerator.titanium.util.TiConfig;
import org.appcelerator.titanium.util.TiConvert;
import org.appcelerator.titanium.view.TiCompositeLayout;
import org.appcelerator.titanium.view.TiUIView;

public class ExampleProxy extends TiViewProxy {
	
	/**
	 * Log tag shared by every Log.d call in this class.
	 */
	private static final String LCAT = "ExampleProxy";
	private static final boolean DBG = TiConfig.LOGD;
	
	// Constructor
	public ExampleProxy() {
		super();
	}

	@Override
	public TiUIView createView(Activity activity) {
		// The arrangement is fixed here, in ExampleView's constructor, from whatever "layout"
		// value the proxy holds at this moment.
		ExampleView view = new ExampleView(this);
		view.getLayoutParams().autoFillsHeight = true;
		view.getLayoutParams().autoFillsWidth = true;
		return view;
	}

	@Override
	public void handleCreationDict(KrollDict options) {
		super.handleCreationDict(options);

		// The superclass has already processed the options, so this check only adds a debug log.
		if (options.containsKey("message")) {
			Log.d(LCAT, "example created with message: " + options.get("message"));
		}
	}

	// Methods
	public void printMessage(String message) {
		Log.d(LCAT, "printing message: " + message);
	}

	// Properties
	public String getMessage() {
		return "Hello World from my module";
	}

	public void setMessage(String message) {
		Log.d(LCAT, "Tried setting module message to: " + message);
	}

	private class ExampleView extends TiUIView {
		public ExampleView(TiViewProxy proxy) {
			super(proxy);
			
			// DEFAULT stays unless "layout" is exactly "horizontal" or "vertical". The match is
			// case-sensitive, so "Horizontal" falls back to DEFAULT.
			TiCompositeLayout.LayoutArrangement arrangement = TiCompositeLayout.LayoutArrangement.DEFAULT;

			if (proxy.hasProperty("layout")) {
				String layoutProperty = TiConvert.toString(proxy.getProperty("layout"));

				if (layoutProperty.equals("horizontal")) {
					arrangement = TiCompositeLayout.LayoutArrangement.HORIZONTAL;
				} else if (layoutProperty.equals("vertical")) {
					arrangement = TiCompositeLayout.LayoutArrangement.VERTICAL;
				}
			}

			// The composite layout is built from the proxy's activity and becomes the native view
			// that this TiUIView wraps.
			setNativeView(new TiCompositeLayout(proxy.getActivity(), arrangement));
		}

		@Override
		public void processProperties(KrollDict d) {
			super.processProperties(d);
		}
	}

}
