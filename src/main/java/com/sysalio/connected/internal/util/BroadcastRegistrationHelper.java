package com.sysalio.connected.internal.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

/** Registers receivers for broadcasts other apps send, exported where Android asks for it. */
public final class BroadcastRegistrationHelper {

    /** Signature permission: only the A4A apps of this signer may send the broadcasts that ask for it. */
    public static final String A4A_PERMISSION = "com.sysalio.connected.permission.A4A";

    private BroadcastRegistrationHelper() {
    }

    public static Intent registerReceiverExported(final Context context, final BroadcastReceiver receiver,
            final IntentFilter filter) {
        return registerReceiverExported(context, receiver, filter, null);
    }

    /** As above, taking the broadcast only from senders that hold broadcastPermission. */
    public static Intent registerReceiverExported(final Context context, final BroadcastReceiver receiver,
            final IntentFilter filter, final String broadcastPermission) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return context.registerReceiver(receiver, filter, broadcastPermission, null, Context.RECEIVER_EXPORTED);
        }
        return context.registerReceiver(receiver, filter, broadcastPermission, null);
    }
}
