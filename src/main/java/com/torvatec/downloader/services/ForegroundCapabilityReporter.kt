/*
 * Tells Flutter that foreground capability is enabled whenever a Bluetooth ACL connection is
 * reported. It listens on a BluetoothActivity, by default the shared one held by
 * BluetoothBroadcastReceiver. Each event is posted to the main thread, where pigeon calls must
 * run. Listening is tied to the bridge: setFlutterBridge registers this object only while a
 * non-null bridge is given.
 */
package com.torvatec.downloader.services

import android.os.Handler
import android.os.Looper
import downloader.pigeon.ForegroundCapabilityServiceFlutterApi
import org.slf4j.LoggerFactory

class ForegroundCapabilityReporter(
    private val mainHandler: Handler = Handler(Looper.getMainLooper()),
    private val bluetoothActivity: BluetoothActivity = BluetoothBroadcastReceiver.bluetoothActivity
) : BluetoothActivity.Listener {
    private val logger = LoggerFactory.getLogger("DownloaderPlugin")
    private var flutterBridge: ForegroundCapabilityServiceFlutterApi? = null

    override fun onAclConnected() {
        mainHandler.post {
            reportForegroundCapability()
        }
    }

    private fun reportForegroundCapability() {
        logger.debug("[Android] going to report foregroundCapabilityEnabled")
        flutterBridge?.sendForegroundCapabilityEnabled(
            callback = this::onReportResult
        )

        if (flutterBridge == null) {
            logger.warn("[Android] ForegroundCapabilityListener#onAclConnected: Flutter bridge is null")
        }
    }

    /**
     * Only logs the outcome; a failed report is not sent again.
     */
    private fun onReportResult(result: Result<Unit>) {
        if (result.isSuccess) {
            logger.debug("[Android] Successfully reported foregroundCapabilityEnabled to Flutter")
        } else {
            logger.error("[Android] Exception while reporting foregroundCapabilityEnabled to Flutter: $result")
        }
    }

    fun setFlutterBridge(flutterBridge: ForegroundCapabilityServiceFlutterApi?) {
        // Removing before adding means a repeated call does not register this listener twice, and
        // a null bridge leaves it unregistered.
        bluetoothActivity.removeListener(this)
        if (flutterBridge != null) bluetoothActivity.addListener(this)
        this.flutterBridge = flutterBridge
    }
}
