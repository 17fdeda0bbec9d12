/*
 * Adapts an Android Handler to the CallbackHandler interface, so posted runnables run on the
 * Looper thread that constructed this object.
 */
package com.sinch.verification.internal;

import android.os.Handler;
import android.os.Looper;

public class AndroidCallbackHandler implements CallbackHandler {
    Handler mHandler;

    public AndroidCallbackHandler() {
        Looper looper = Looper.myLooper();
        // Construction fails here on a thread without a Looper, before any Handler is made.
        if (looper == null) {
            throw new IllegalThreadStateException("A Looper must be associated with this thread.");
        }
        mHandler = new Handler(looper);
    }

    @Override
    public boolean post(Runnable r) {
        return mHandler.post(r);
    }

    @Override
    public void postDelayed(Runnable r, int delay) {
        mHandler.postDelayed(r, delay);
    }

    @Override
    public void removeCallbacksAndMessages() {
        mHandler.removeCallbacksAndMessages(null);
    }
}
