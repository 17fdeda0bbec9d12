/*
 * Implements the Kroll external-module hook by handing bootstrap() to a native method.
 */
package com.telvevia.logger;

import org.appcelerator.kroll.KrollExternalModule;

public class LoggerBootstrap implements KrollExternalModule
{
    @Override
    public void bootstrap() {
        nativeBootstrap();
    }

    private native void nativeBootstrap();
}
