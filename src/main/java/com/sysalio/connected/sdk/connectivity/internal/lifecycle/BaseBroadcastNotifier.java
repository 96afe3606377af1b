/*
 * Wraps the Context it gets and sends each broadcast inside the app: it builds an Intent for the
 * action, lets the caller's decorator fill it, limits it to the app's package and hands it to the
 * SDK's LocalBroadcastManager.
 */
package com.sysalio.connected.sdk.connectivity.internal.lifecycle;

import android.content.Context;
import android.content.Intent;

import com.sysalio.connected.sdk.util.LocalBroadcastManager;

/**
 * Sends its broadcasts inside the app, through the SDK's {@link LocalBroadcastManager}.
 */
public class BaseBroadcastNotifier implements BroadcastNotifier {

    private final Context mContext;

    public BaseBroadcastNotifier(final Context context) {
        mContext = context;
    }

    @Override
    public void sendBroadcast(final String action, final IntentDecorator decorator) {
        // The Intent that decorate returns is the one sent, so setPackage and the send apply to
        // it, not to the one created here.
        final Intent intent = decorator.decorate(new Intent(action));
        intent.setPackage(mContext.getApplicationContext().getPackageName());
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
    }
}
