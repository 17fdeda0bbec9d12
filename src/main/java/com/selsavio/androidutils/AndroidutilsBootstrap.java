/*
 * Implements the Kroll external-module hook by handing bootstrap() to a native method.
 */
package com.selsavio.androidutils;

import org.appcelerator.kroll.KrollExternalModule;

public class AndroidutilsBootstrap implements KrollExternalModule
{
    @Override
    public void bootstrap() {
        nativeBootstrap();
    }

    private native void nativeBootstrap();
}
