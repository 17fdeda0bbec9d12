/*
 * Implements KrollExternalModule by forwarding bootstrap() to the native method nativeBootstrap.
 */
package com.zalvelia.photoview;

import org.appcelerator.kroll.KrollExternalModule;

public class PhotoviewBootstrap implements KrollExternalModule
{
    public void bootstrap() {
        nativeBootstrap();
    }

    private native void nativeBootstrap();
}
