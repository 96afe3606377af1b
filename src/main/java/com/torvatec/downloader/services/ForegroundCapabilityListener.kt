package com.torvatec.downloader.services

import android.os.Handler
import android.os.Looper
import downloader.pigeon.ForegroundCapabilityFlutterApi
import org.slf4j.Logger
import org.slf4j.LoggerFactory

/** Listens to BT connect and notifies Flutter on the main thread. */
internal class ForegroundCapabilityListener(
        private val mainHandler: Handler = Handler(Looper.getMainLooper()),
        private val bluetoothActivity: BluetoothActivity = BluetoothBroadcastReceiver.bluetoothActivity
) : BluetoothActivity.BluetoothActivityListener {

    private var flutterBridge: ForegroundCapabilityFlutterApi? = null
    private val logger: Logger = LoggerFactory.getLogger("DownloaderPlugin")

    // Report to Flutter on the main thread
    override fun onAclConnected() {
        // Posting moves the report onto the main looper, whatever thread the ACL event arrived on.
        mainHandler.post { reportForegroundCapability() }
    }

    /** Tell Flutter that the foreground capability is enabled. */
    private fun reportForegroundCapability() {
        logger.debug("[Android] going to report foregroundCapabilityEnabled")
        flutterBridge?.onForegroundCapabilityEnabled { result ->
            handleForegroundReport(result)
        }

        // A null bridge means the event is dropped; it is only logged and never retried.
        if (flutterBridge == null) {
            logger.warn(
                    "[Android] ForegroundCapabilityListener#onAclConnected: Flutter bridge is null"
            )
        }
    }

    // Log either success or error
    private fun handleForegroundReport(result: Result<Unit>) {
        if (result.isSuccess) {
            logger.debug(
                    "[Android] Successfully reported foregroundCapabilityEnabled to Flutter",
            )
        } else {
            logger.error(
                    "[Android] Exception while reporting foregroundCapabilityEnabled to Flutter: $result"
            )
        }
    }

    // Register or unregister this object with BluetoothActivity when the Dart bridge changes
    fun setFlutterBridge(api: ForegroundCapabilityFlutterApi?) {
        // Removing first means repeated calls don't register this twice. Passing null leaves it
        // unregistered.
        bluetoothActivity.removeListener(this)
        if (api != null) {
            bluetoothActivity.addListener(this)
        }
        flutterBridge = api
    }
}
