package analytics.google;

import org.appcelerator.kroll.KrollExternalModule;

public class GoogleAnalyticsBootstrap implements KrollExternalModule
{
	public void bootstrap() {
		nativeBootstrap();
	}

	private native void nativeBootstrap();
}
