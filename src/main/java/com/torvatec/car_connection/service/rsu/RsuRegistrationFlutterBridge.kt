/*
 * Forwards uploader registration changes to Flutter. Each callback is moved to the main thread,
 * turned into a BridgeRSUUploaderConnectionEvent and sent through the Flutter API, whose reply is
 * only logged.
 */
package com.torvatec.car_connection.service.rsu

import android.os.Handler
import android.os.Looper
import com.torvatec.car_connection.BridgeRSUUploaderConnectionEvent
import com.torvatec.car_connection.service.SLF4jLogger
import car.flutter.bridge.RemoteSoftwareUpgradeUploadServiceFlutterApi
import logging.logResult

/**
 * A [RsuRegistrationObserver.RegistrationCallback] that propagates registration change events to the
 * registered FlutterAPI.
 *
 * @param rsuFlutterApi The [RemoteSoftwareUpgradeUploadServiceFlutterApi] to call.
 */
class RsuRegistrationFlutterBridge(
    private val rsuFlutterApi: RemoteSoftwareUpgradeUploadServiceFlutterApi
) : RsuRegistrationObserver.RegistrationCallback {

    private val logger = SLF4jLogger()

    companion object {
        // One handler on the main looper is shared by every instance, so every Flutter call is
        // made on the main thread whichever thread reported the change.
        private val mainHandler = Handler(Looper.getMainLooper())
    }

    override fun onRegistrationChanged(
        connected: Boolean,
        error: Throwable?
    ) {
        // The dispatch is only queued here, so this method returns before the event reaches
        // Flutter.
        mainHandler.post { dispatchRegistrationChange(connected, error, this) }
    }

    private fun dispatchRegistrationChange(
        connected: Boolean,
        error: Throwable?,
        bridge: RsuRegistrationFlutterBridge
    ) {
        // A null error and an error whose message is null both give an empty string.
        val errorMessage = error?.message ?: ""
        val uploaderConnectionData =
            BridgeRSUUploaderConnectionEvent(connected, errorMessage)

        bridge.rsuFlutterApi
            .sendUploaderConnectionChanged(uploaderConnectionData) { result ->
                logResult(
                    bridge,
                    result
                )
            }
    }

    private fun logResult(
        bridge: RsuRegistrationFlutterBridge,
        it: Result<Unit?>
    ) {
        bridge.logger.logResult(it, "RemoteSoftwareUpgradeListener")
    }
}
