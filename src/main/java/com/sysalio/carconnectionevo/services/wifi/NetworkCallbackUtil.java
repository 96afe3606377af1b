/*
 * Unregisters a ConnectivityManager network callback with logging, and treats a callback that was
 * never registered as a warning rather than an error. unregisterCallback only forwards to
 * unregisterNetworkCallbackSafely, and the credentials appear only in log text.
 */
package com.sysalio.carconnectionevo.services.wifi;

import android.net.ConnectivityManager;

import wifi.VehicleAccessPointCredentials;
import logging.Logger2;

public abstract class NetworkCallbackUtil {

    public static final void unregisterCallback(ConnectivityManager manager, ConnectivityManager.NetworkCallback callback,
            VehicleAccessPointCredentials credentials) {
        unregisterNetworkCallbackSafely(manager, callback, credentials);
    }

    public static final void unregisterNetworkCallbackSafely(ConnectivityManager manager, ConnectivityManager.NetworkCallback callback,
            VehicleAccessPointCredentials credentials) {
        try {
            // The callback must be non-null, since hashCode() is called while building this
            // message, before the unregister call.
            Logger2.instance.d(
                    "EVO Unregister network callback " + callback.hashCode() + " for credentials=" + credentials
            );
            // unregistering a callback that is not registered throws IllegalArgumentException
            manager.unregisterNetworkCallback(callback);
        } catch (IllegalArgumentException exception) {
            // Only IllegalArgumentException is caught and logged, so a repeated or early
            // unregister never reaches the caller; other runtime exceptions still propagate.
            Logger2.instance.w(
                    "EVO: tried to unregister " + callback + " " + callback.hashCode()
                            + ", even though it was not registered",
                    exception
            );
        }
    }
}
