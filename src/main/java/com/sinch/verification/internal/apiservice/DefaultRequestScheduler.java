package com.sinch.verification.internal.apiservice;

import com.sinch.verification.internal.AndroidCallbackHandler;
import com.sinch.verification.internal.CallbackHandler;

import org.json.JSONObject;

import java.util.concurrent.Callable;

/**
 * Runs requests off the main thread and delivers their replies on a CallbackHandler (by default
 * one on the calling thread's looper).
 */
public class DefaultRequestScheduler {

    private final CallbackHandler mCallbackHandler;

    public DefaultRequestScheduler() {
        this(new AndroidCallbackHandler());
    }

    public DefaultRequestScheduler(CallbackHandler callbackHandler) {
        mCallbackHandler = callbackHandler;
    }

    public void schedule(final Callable<JSONObject> request, final ApiReplyHandler handler) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final JSONObject reply = request.call();
                    mCallbackHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            handler.onSuccess(reply);
                        }
                    });
                } catch (final Exception e) {
                    mCallbackHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            handler.onError(e);
                        }
                    });
                }
            }
        }).start();
    }
}
