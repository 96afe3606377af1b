/*
 * Wires a BluetoothCoexClientImpl to a new notifier for the context, the caller's handshake
 * interface, and a new event aggregator. Each call builds its own notifier and aggregator.
 */
package com.sysalio.connected.coex.client

import android.content.Context
import com.sysalio.connected.coex.event.BluetoothCoexEvent
import com.sysalio.connected.coex.event.BluetoothCoexEventAggregator
import com.sysalio.connected.coex.event.BluetoothCoexEventNotifierImpl
import com.sysalio.connected.sdk.util.eventaggregator.EventListener
import com.sysalio.connected.sdk.util.notifier.CallbackNotifierProvider
import com.sysalio.connected.sdk.util.notifier.FilteredCallbackNotifier

object BluetoothCoexClientProvider {

    @JvmStatic
    fun getClient(
        context: Context,
        handshakeInterface: HandshakeInterface,
        clientName: SdkClient
    ): BluetoothCoexClient {
        // The aggregator hands events to listeners through this thread-pool-backed notifier.
        val eventHandler: FilteredCallbackNotifier<BluetoothCoexEvent, EventListener<BluetoothCoexEvent>> =
            CallbackNotifierProvider.createFilteredThreadPoolCallbackNotifier()
        return BluetoothCoexClientImpl(
            BluetoothCoexEventNotifierImpl(context), handshakeInterface,
            BluetoothCoexEventAggregator(eventHandler, context), clientName
        )
    }

}
