package com.sysalio.connected.coex.event

import android.content.Context
import android.content.Intent
import com.sysalio.connected.sdk.util.LocalBroadcastManager
import java.io.Serializable

/**
 * Sends each event as a broadcast inside the app, through the SDK's LocalBroadcastManager; the
 * parameters become the intent's extras.
 */
class BluetoothCoexEventNotifierImpl(private val context: Context) : BluetoothCoexEventNotifier {

    override fun sendNotification(event: BluetoothCoexEvent, parameters: Map<String, *>?) {
        val intent = Intent(event.action)
        parameters?.forEach { (key, value) -> if (value is Serializable) intent.putExtra(key, value) }
        intent.setPackage(context.applicationContext.packageName)
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
    }
}
