/*
 * Forwards Titanium's external-module bootstrap call to a native method, with no Java-side logic.
 */
package me.app.synch;

import org.appcelerator.kroll.KrollExternalModule;

public class SinchAndroidBootstrap implements KrollExternalModule {
private native void nativeBootstrap();

@Override
public void bootstrap(){
nativeBootstrap();
}
}
