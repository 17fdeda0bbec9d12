/*
 * Forwards the Kroll external-module bootstrap call to a native method.
 */
package com.veltenia.swiperefreshlayout;

import org.appcelerator.kroll.KrollExternalModule;

public class SwiperefreshlayoutBootstrap implements KrollExternalModule
{
	@Override public void bootstrap() {
		nativeBootstrap();
	}
	
	private native void nativeBootstrap();
}
