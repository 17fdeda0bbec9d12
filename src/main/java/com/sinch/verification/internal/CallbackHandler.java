/*
 * Abstracts where and when listener callbacks run, and cancels pending ones.
 */
package com.sinch.verification.internal;

public interface CallbackHandler {
    boolean post(Runnable r);

    void postDelayed(Runnable r, int delay);

    void removeCallbacksAndMessages();
}
