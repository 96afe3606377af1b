/*
 * Sends InternalConnectionEvents as local broadcasts limited to this app. The event's string form
 * becomes the intent action, and each map entry becomes a serializable extra. The constructor
 * rejects a null context, logging before it throws.
 */
package com.sysalio.connected.sdk.internal.connectivity.connectionstate;

import android.content.Context;
import android.content.Intent;

import logging.Logger;

import com.sysalio.connected.sdk.util.LocalBroadcastManager;

import java.io.Serializable;
import java.util.Map;

/**
 * The class to send {@link InternalConnectionEvent}s via the LocalBroadcastManager
 * @see LocalBroadcastManager
 */
public class InternalConnectionEventBroadcastNotifier implements InternalConnectionEventNotifier {

    private final Context mContext;

    public InternalConnectionEventBroadcastNotifier(Context context) throws IllegalArgumentException {
        if (context == null) {
            IllegalArgumentException e = new IllegalArgumentException("mContext is null");
            Logger.error(e);
            throw e;
        }
        mContext = context;
    }

    @Override
    public void sendNotification(InternalConnectionEvent event, Map<String, Serializable> extras) {
        // The action must be event.toString() so the aggregator's filter matches it.
        Intent intent = new Intent(event.toString());
        // With null extras the intent is sent without any extras.
        if(extras!=null) {
            for (Map.Entry<String, Serializable> entry : extras.entrySet()) {
                intent.putExtra(entry.getKey(), entry.getValue());
            }
        }
        // Restricts delivery to this application's own package.
        intent.setPackage(mContext.getApplicationContext().getPackageName());
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
    }
}
