/*
 * Broadcast receiver that calls its callback when the device again has a usable network. Register
 * it with the filter from createIntentFilter so that it receives connectivity-change broadcasts.
 */
package com.sinch.verification.internal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ConnectivityListener extends BroadcastReceiver {

    private ConnectivityListenerCallback mCallback;

    public ConnectivityListener(ConnectivityListenerCallback callback) {
        mCallback = callback;
    }

    public static IntentFilter createIntentFilter() {
        return new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager connectivityManager =
            (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network this is null, and the check below treats that as still
        // disconnected.
        NetworkInfo ni = connectivityManager.getActiveNetworkInfo();
        // ensure connectivity resumed and not only a failover event
        if (ni != null && ni.isConnected() && !ni.isFailover()) {
            mCallback.onReconnected();
        }
    }
}
