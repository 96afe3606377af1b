/*
 * Unregisters an Android network callback tied to vehicle access point credentials.
 * ConnectivityManager throws IllegalArgumentException for a callback it does not know, and that
 * exception is logged as a warning instead of being propagated. The two entry points behave the
 * same, since unregister only forwards to unregisterQuietly.
 */
package com.sysalio.carconnectionevo.services.wifi;

import wifi.VehicleAccessPointCredentials;
import android.net.ConnectivityManager;
import logging.Logger2;

public abstract class NetworkCallbackHelper {
   public static final void unregister(ConnectivityManager manager, ConnectivityManager.NetworkCallback callback, VehicleAccessPointCredentials credentials) {
      unregisterQuietly(manager, callback, credentials);
   }

   public static final void unregisterQuietly(ConnectivityManager manager, ConnectivityManager.NetworkCallback callback, VehicleAccessPointCredentials credentials) {
      try {
         // Logged before the call, so the debug line appears even when unregistering then fails.
         Logger2.logger.d("EVO Unregister network callback " + callback.hashCode() + " for credentials=" + credentials);
         manager.unregisterNetworkCallback(callback);
      } catch (IllegalArgumentException e) {
         // Thrown when the callback was never registered or is already unregistered
         Object[] args = new Object[]{e};
         Logger2.EvoLogger evoLogger = Logger2.logger;
         int hashCode = callback.hashCode();
         evoLogger.w("EVO: tried to unregister " + callback + ' ' + hashCode + ", even though it was not registered", args);
      }

   }
}
