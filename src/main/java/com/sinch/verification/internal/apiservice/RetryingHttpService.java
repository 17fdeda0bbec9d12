package com.sinch.verification.internal.apiservice;

import android.content.Context;

import com.sinch.verification.internal.ConnectivityListener;
import com.sinch.verification.internal.ConnectivityListenerCallback;

import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * An HttpService that sends a request again when it failed for want of a network, once
 * ConnectivityListener reports the network back.
 */
public class RetryingHttpService implements HttpService, ConnectivityListenerCallback {

    private final Context mContext;
    private final AsyncHttpRequestFactory mRequestFactory;
    private final DefaultRequestScheduler mScheduler;
    private final List<Runnable> mWaitingRequests = new ArrayList<Runnable>();
    private ConnectivityListener mConnectivityListener;

    public RetryingHttpService(Context context, AsyncHttpRequestFactory requestFactory,
                               DefaultRequestScheduler scheduler) {
        mContext = context;
        mRequestFactory = requestFactory;
        mScheduler = scheduler;
    }

    @Override
    public void sendRequest(final String method, final String url, final Map<String, String> headers,
                            final String body, final ApiReplyHandler handler) {
        mScheduler.schedule(mRequestFactory.create(method, url, headers, body), new ApiReplyHandler() {
            @Override
            public void onSuccess(JSONObject response) {
                handler.onSuccess(response);
            }

            @Override
            public void onError(Exception e) {
                if (e instanceof IOException) {
                    waitForNetwork(new Runnable() {
                        @Override
                        public void run() {
                            sendRequest(method, url, headers, body, handler);
                        }
                    });
                } else {
                    handler.onError(e);
                }
            }
        });
    }

    private void waitForNetwork(Runnable retry) {
        mWaitingRequests.add(retry);
        if (mConnectivityListener == null) {
            mConnectivityListener = new ConnectivityListener(this);
            mContext.registerReceiver(mConnectivityListener, ConnectivityListener.createIntentFilter());
        }
    }

    @Override
    public void onReconnected() {
        mContext.unregisterReceiver(mConnectivityListener);
        mConnectivityListener = null;
        List<Runnable> retries = new ArrayList<Runnable>(mWaitingRequests);
        mWaitingRequests.clear();
        for (Runnable retry : retries) {
            retry.run();
        }
    }
}
