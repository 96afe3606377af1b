package com.sysalio.connected.sdk.connectivity.internal.lifecycle;

import android.content.Intent;

/**
 * Sends a broadcast for an action; the decorator fills in the intent's extras.
 */
public interface BroadcastNotifier {

    interface IntentDecorator {
        Intent decorate(Intent intent);
    }

    void sendBroadcast(String action, IntentDecorator decorator);
}
