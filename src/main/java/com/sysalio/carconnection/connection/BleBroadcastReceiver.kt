/*
 * Turns two broadcast actions into changes in the client registry: the connected action adds a
 * client under the fixed id "ble" with state BT_CONNECTED, and the disconnected action removes
 * that same id. The receiver is meant to be registered with the shared intentFilter, and every
 * registry call uses the application context supplied at construction.
 */
package com.sysalio.carconnection.connection

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import app.support.Logger2
import com.sysalio.carconnection.service.CarConnectionClientRegistry
import com.sysalio.carconnection.service.ServiceState
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper

internal class BleBroadcastReceiver(
    private val clientRegistry: CarConnectionClientRegistry,
    private val applicationContext: Context,
    private val logger: Logger2
) : BroadcastReceiver() {

    companion object {
        /**
         * The action strings in this filter must match the branches in onReceive exactly, or
         * matching broadcasts are delivered but then ignored.
         */
        val intentFilter: IntentFilter = IntentFilter().apply {
            addAction("com.torvatec.CarConnectionEvo.L2CAP_CONNECTED")
            addAction("com.torvatec.CarConnectionEvo.L2CAP_DISCONNECTED")
        }
    }

    init {
        logger.debug("BroadcastReceiver initialized")
    }

    override fun onReceive(context: Context, intent: Intent?) {
        // PushAutoTrackHelper gets the raw broadcast before any action is checked, including
        // broadcasts that are ignored afterwards.
        PushAutoTrackHelper.onBroadcastReceiver(this, context, intent)
        logger.debug("onReceive action ${intent?.action} package: ${intent?.getPackage()}")

        // A null intent, or any action other than the two below, matches no branch, so the
        // broadcast is only logged.
        when (intent?.action) {
            "com.torvatec.CarConnectionEvo.L2CAP_CONNECTED" -> {
                logger.debug(
                    "received L2CAP_connected from CCEvo! registering client"
                )
                // Both branches use the id "ble", so a later disconnect removes exactly the client
                // this connect added; the registry gets applicationContext, not the context passed
                // to onReceive.
                clientRegistry.addClient(
                    context = applicationContext,
                    id = "ble",
                    state = ServiceState.BT_CONNECTED,
                    reason = "BLE Event"
                )
            }
            "com.torvatec.CarConnectionEvo.L2CAP_DISCONNECTED" -> {
                logger.debug(
                    "received L2CAP_disconnected from CCEvo! unregistering client"
                )
                clientRegistry.removeClient(
                    context = applicationContext,
                    id = "ble",
                    reason = "BLE Event"
                )
            }
        }
    }
}
