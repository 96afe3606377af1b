package com.sysalio.connected.internal.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

/** Registers receivers for broadcasts other apps send, exported where Android asks for it. */
public final class BroadcastRegistrationHelper {

    private BroadcastRegistrationHelper() {
    }

    public static Intent registerReceiverExported(final Context context, final BroadcastReceiver receiver,
            final IntentFilter filter) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
        }
        return context.registerReceiver(receiver, filter);
    }
}
