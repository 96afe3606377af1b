/*
 * Relays the digital key framework's status-changed broadcast to this app as a broadcast of its
 * own. onReceive passes a non-null context to sendStatusBroadcast, which checks the action and
 * resends it; a null context, a null intent or any other action is dropped.
 */
package com.torvatec.smacc.gms.evreza

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper
import app.components.LoggerHolder

class GmsEvreZaChangedBroadcastReceiver : BroadcastReceiver() {

    private val log = LoggerHolder.getLogger()

    private fun sendStatusBroadcast(intent: Intent?, context: Context) {
        log.debug("Context inside GmsEvreZaChangedBroadcastReceiver is null. Ignoring broadcast")

        if (intent?.action == "com.google.android.gms.dck.action.DIGITAL_KEY_STATUS_CHANGED") {
            log.debug("Notifying receivers that GMS digital key state is changed")
            // A new intent is sent rather than the incoming one, and setPackage limits delivery to
            // receivers in this app's own package.
            val statusBroadcastIntent = Intent("com.torvatec.smacc.EvreZaStatusChanged").apply {
                setPackage(context.packageName)
            }
            context.sendBroadcast(statusBroadcastIntent)
        }
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        PushAutoTrackHelper.onBroadcastReceiver(this, context, intent)
        log.debug("Receiving broadcast regarding digital key state change")

        if (context != null) {
            sendStatusBroadcast(intent, context)
        } else {
            log.debug("Context inside GmsEvreZaChangedBroadcastReceiver is null. Ignoring broadcast")
        }
    }
}
