package com.sysalio.connected.coex.event

import java.io.Serializable

/** Sends a coex event with its parameters to the other side. */
interface BluetoothCoexEventNotifier {
    fun sendNotification(event: BluetoothCoexEvent, parameters: Map<String, *>?)
}
