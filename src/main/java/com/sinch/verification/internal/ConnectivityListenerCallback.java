/*
 * Single-method callback that ConnectivityListener invokes when a connection is usable again.
 */
package com.sinch.verification.internal;

public interface ConnectivityListenerCallback {

    void onReconnected();

}
