/*
 * Records a USB accessory attach as a "usb" client in CarConnectionService.clientRegistry, then
 * finishes at once without showing anything. On each launch it restarts UsbService if a "usb"
 * client already exists, adds the client, and registers a receiver that removes the client when
 * the accessory detaches. The logger is shared through the companion object and set from outside.
 */
package com.sysalio.carconnection.usb

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.hardware.usb.UsbAccessory
import android.hardware.usb.UsbManager
import android.os.Bundle
import app.support.Logger2
import com.sysalio.carconnection.helpers.CarConnectionExecutors
import com.sysalio.carconnection.service.CarConnectionService
import com.sysalio.carconnection.service.ServiceState
import com.sysalio.connected.core.services.accessory.UsbService
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper

class UsbAccessoryLaunchActivity : Activity() {

    /**
     * Unregisters itself on its first broadcast, so each launch handles one detach event.
     */
    private val accessoryDetachReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            PushAutoTrackHelper.onBroadcastReceiver(this, context, intent)
            context.applicationContext.unregisterReceiver(this)
            // The client is removed on the shared single-thread broadcast executor, after
            // onReceive has returned.
            CarConnectionExecutors.broadcastSingleThreadExecutor.execute {
                if (UsbManager.ACTION_USB_ACCESSORY_DETACHED == intent.action) {
                    CarConnectionService.clientRegistry.removeClient(
                        context,
                        "usb",
                        "USB detached from " + intent.getAccessoryExtra()?.manufacturer
                    )
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // An existing "usb" client means an earlier attach was never followed by a handled detach.
        if (CarConnectionService.clientRegistry.hasClient("usb")) {
            logger?.warn("USB was already believed to be attached, restarting USB service")
            try {
                startService(Intent(this@UsbAccessoryLaunchActivity, UsbService::class.java))
            } catch (e: Exception) {
                logger?.error("Could not start UsbService again", e)
            }
        }

        CarConnectionService.clientRegistry.addClient(applicationContext,
            "usb",
            ServiceState.A4A_SDK_CONNECTED,
            "USB attached to " + intent.getAccessoryExtra()?.manufacturer)

        // Registered on the application, not the activity, so the receiver outlives the finish()
        // call below.
        application.registerReceiver(accessoryDetachReceiver,
            IntentFilter(UsbManager.ACTION_USB_ACCESSORY_DETACHED))
        finish()
    }

    override fun onNewIntent(newIntent: Intent?) {
        super.onNewIntent(newIntent)
        PushAutoTrackHelper.onNewIntent(this, newIntent)
    }

    /**
     * Yields null when the intent or its "accessory" extra is missing, so the registry messages
     * then show "null" as the manufacturer.
     */
    private fun Intent?.getAccessoryExtra(): UsbAccessory? = this?.getParcelableExtra("accessory")

    companion object {
        // Stays null until setLogger is called, and the logging calls are skipped until then.
        private var logger: Logger2? = null

        fun setLogger(newLogger: Logger2?) {
            logger = newLogger
        }
    }
}
