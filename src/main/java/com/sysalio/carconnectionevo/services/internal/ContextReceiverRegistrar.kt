/*
 * Implements ReceiverRegistrar by passing the context, receiver, filter and flags straight to
 * ContextCompat.registerReceiver, adding nothing of its own.
 */
package com.sysalio.carconnectionevo.services.internal

import android.content.BroadcastReceiver
import android.content.Context
import android.content.IntentFilter
import androidx.core.content.ContextCompat

class ContextReceiverRegistrar: ReceiverRegistrar {
    override fun registerReceiver(
        context: Context,
        receiver: BroadcastReceiver,
        filter: IntentFilter,
        flags: Int,
    ) {
        ContextCompat.registerReceiver(context, receiver, filter, flags)
    }
}
