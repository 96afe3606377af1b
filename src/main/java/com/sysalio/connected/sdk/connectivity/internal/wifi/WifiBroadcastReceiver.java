package com.sysalio.connected.sdk.connectivity.internal.wifi;

import android.content.BroadcastReceiver;

import com.sysalio.connected.sdk.util.IntentFilterWrapper;

/**
 * Receives the Wi-Fi system broadcasts the car connection listens to; the filter says which.
 */
public abstract class WifiBroadcastReceiver extends BroadcastReceiver {

    public abstract IntentFilterWrapper getIntentFilter();
}
