package me.app.android.sms.receiver;

import org.appcelerator.kroll.KrollExternalModule;

/**
 * bootstrap throws UnsatisfiedLinkError unless a loaded native library provides nativeBootstrap.
 */
public class SmsreceiverBootstrap implements KrollExternalModule {

	/**
	 * Called during module initialization; runs the native bootstrap.
	 */
	@Override
	public void bootstrap() {
		nativeBootstrap();
	}

	/**
	 * Optional native method that will be called when {@link #bootstrap()} is called.
	 */
	private native void nativeBootstrap();
}
