/*
 * Registers a broadcast receiver on a given context with an intent filter and registration flags.
 */
package com.sysalio.carconnectionevo.services.internal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

public interface ReceiverRegistrar {
    void registerReceiver(Context context, BroadcastReceiver broadcastReceiver, IntentFilter intentFilter, int flags);
}
