/*
 * Wraps an Android Context so the SDK can check permissions, read the SDK level and register
 * broadcast receivers through one instance. The constructor keeps only the application context, so
 * this object does not hold on to a shorter-lived caller context. The receiver methods choose an
 * overload by platform level, because the exported/not-exported flag exists only from TIRAMISU
 * onward.
 */
package com.sysalio.connected.sdk.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Build;

import logging.Logger;

import com.sysalio.connected.sdk.util.optional.Optional;

public class ContextWrapper {

    private final Context mContext;

    public ContextWrapper(Context applicationContext) {
        // Passing an Activity still stores its application context, so the wrapper can outlive the
        // Activity.
        this.mContext = applicationContext.getApplicationContext();
    }

    public int checkCallingOrSelfPermission(String permission) {
        return mContext.checkCallingOrSelfPermission(permission);
    }

    public int getAndroidVersion() {
        // Reads the SDK level of the running device, not of the wrapped context.
        return android.os.Build.VERSION.SDK_INT;
    }

    public Context getApplicationContext() {
        return mContext.getApplicationContext();
    }

    public Optional<ConnectivityManager> getConnectivityManager() {
        ConnectivityManager result = (ConnectivityManager) mContext.
                getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null service is logged and returned as an empty Optional, never thrown.
        if (result == null) {
            Logger.warning("getConnectivityManager(): could not retrieve ConnectivityManager from system");
        }
        return new Optional<>(result);
    }

    public Intent registerReceiverExported(BroadcastReceiver receiver,
            IntentFilterWrapper intentFilterWrapper) {
        Intent result = null;
        // On TIRAMISU and later the visibility flag is passed explicitly; earlier levels use the
        // two-argument overload, which has no flag.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            result = mContext.registerReceiver(receiver, intentFilterWrapper.getIntentFilter(),
                    Context.RECEIVER_EXPORTED);
        } else {
            result = mContext.
                    registerReceiver(receiver, intentFilterWrapper.getIntentFilter());
        }
        // Android returns the first matching sticky broadcast, or null if there is none.
        return result;
    }

    public Intent registerReceiverNotExported(BroadcastReceiver receiver,
            IntentFilterWrapper intentFilterWrapper) {
        Intent result = null;
        // Same choice of overload as registerReceiverExported, but with RECEIVER_NOT_EXPORTED.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            result = mContext.registerReceiver(receiver, intentFilterWrapper.getIntentFilter(),
                    Context.RECEIVER_NOT_EXPORTED);
        } else {
            result = mContext.
                    registerReceiver(receiver, intentFilterWrapper.getIntentFilter());
        }
        return result;
    }

    public void unregisterReceiver(BroadcastReceiver broadcastReceiver) {
        // Android throws IllegalArgumentException if this receiver is not currently registered.
        mContext.unregisterReceiver(broadcastReceiver);
    }

}
