package com.sysalio.connected;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.sysalio.connected.internal.remoting.CarConnection;

/**
 * What an A4A car app offers to the code running in it: its Android context, its name, its car
 * services ("CAR_DATA_SERVICE" ...), its connection to the head unit, receivers bound to its
 * lifetime and its car thread.
 */
public interface CarContext {
    Context getAndroidContext();

    String getApplicationName();

    Object getService(String name);

    CarConnection getCarConnection();

    Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter);

    void unregisterReceiver(BroadcastReceiver receiver);

    void runOnCarThread(Runnable runnable);
}
