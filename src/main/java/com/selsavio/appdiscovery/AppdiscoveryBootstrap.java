/*
 * Implements the Kroll external-module hook by handing bootstrap() to a native method.
 */
package com.selsavio.appdiscovery;

import org.appcelerator.kroll.KrollExternalModule;

public class AppdiscoveryBootstrap implements KrollExternalModule
{
    @Override
    public void bootstrap() {
        nativeBootstrap();
    }

    private native void nativeBootstrap();
}
