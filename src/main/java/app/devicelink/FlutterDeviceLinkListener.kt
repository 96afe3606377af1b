/*
 * Forwards device link events from DeviceLinkAppRegistry to Flutter through DeviceLinkFlutterApi.
 * Each override only posts a task onto a shared main-thread handler, so the callback may arrive on
 * any thread while the Flutter call runs on the main looper. The posted companion functions turn
 * the DeviceLinkApp into a BridgeTarget, send the payload, and pass the reply Result to LogHelper
 * under the class tag. Events from one listener reach Flutter in the order they were posted.
 */
package app.devicelink

import android.os.Handler
import android.os.Looper
import logging.LogHelper
import bridge.DeviceLinkFlutterApi
import com.torvatec.car_connection.BridgeDeviceLinkConnectionErrorCode
import com.torvatec.car_connection.BridgeLogRecord
import com.torvatec.car_connection.BridgeTarget
import com.torvatec.car_connection.service.SLF4jLogger
import com.sysalio.carconnection.mgu.devicelink.DeviceLinkConnectionError
import com.sysalio.carconnection.mgu.devicelink.DeviceLinkConnectionErrorCode
import java.nio.charset.Charset

class FlutterDeviceLinkListener(val dlFlutterApi: DeviceLinkFlutterApi) : DeviceLinkAppRegistry.DeviceLinkAppListener {
    /**
     * Receives every Flutter reply result written by the companion log functions.
     */
    val logger = SLF4jLogger()
    override fun onBinaryData(data: ByteArray, key: String, deviceLinkApp: DeviceLinkApp) {
        mainHandler.post { sendBinaryData(this, key, data, deviceLinkApp) }
    }

    override fun onConnection(deviceLinkApp: DeviceLinkApp) {
        mainHandler.post { sendConnected(this, deviceLinkApp) }
    }

    override fun onDisconnect(deviceLinkApp: DeviceLinkApp) {
        mainHandler.post { sendDisconnected(this, deviceLinkApp) }
    }

    override fun onError(error: DeviceLinkConnectionError, deviceLinkApp: DeviceLinkApp) {
        mainHandler.post { sendError(this, error, deviceLinkApp) }
    }

    override fun onJsonData(json: String, key: String, deviceLinkApp: DeviceLinkApp) {
        mainHandler.post { sendJsonData(this, key, json, deviceLinkApp) }
    }

    /**
     * Host comes from getHostName() while name and port are read from fields; the port is widened
     * to Long for the bridge type.
     */
    fun toAppInfo(app: DeviceLinkApp) =
            BridgeTarget(app.getHostName(), app.appName, app.appPort.toLong())

    /**
     * Matches by enum constant name with a linear scan per call; any name with no bridge
     * counterpart becomes UNKNOWN_CONNECTION_ERROR.
     */
    fun toBridgeErrorCode(code: DeviceLinkConnectionErrorCode): BridgeDeviceLinkConnectionErrorCode =
            BridgeDeviceLinkConnectionErrorCode.values().firstOrNull { bCode -> bCode.name == code.name } ?: BridgeDeviceLinkConnectionErrorCode.UNKNOWN_CONNECTION_ERROR


    companion object {
        private val TAG = FlutterDeviceLinkListener::class.java.simpleName

        /**
         * Shared by all instances and bound to the main looper, so every Flutter call below runs
         * on the main thread.
         */
        private val mainHandler = Handler(Looper.getMainLooper())

        fun sendJsonData(l: FlutterDeviceLinkListener, key: String, json: String, app: DeviceLinkApp) {
            // The JSON text is encoded with the platform default charset, so Flutter gets bytes in
            // the same record type used for binary data.
            l.dlFlutterApi.onJsonReceived(BridgeLogRecord(key, json.toByteArray(Charset.defaultCharset()), l.toAppInfo(app))) { result -> logJsonResult(l, result) }
        }

        /**
         * All five log functions do the same thing; only the send function that wires them in
         * differs.
         */
        fun logJsonResult(l: FlutterDeviceLinkListener, result: Result<Unit>) {
            LogHelper.logResult(l.logger, result, TAG)
        }

        fun sendBinaryData(l: FlutterDeviceLinkListener, key: String, data: ByteArray, app: DeviceLinkApp) {
            l.dlFlutterApi.onDataReceived(BridgeLogRecord(key, data, l.toAppInfo(app))) { result -> logBinaryResult(l, result) }
        }

        fun logBinaryResult(l: FlutterDeviceLinkListener, result: Result<Unit>) {
            LogHelper.logResult(l.logger, result, TAG)
        }

        fun sendConnected(l: FlutterDeviceLinkListener, app: DeviceLinkApp) {
            l.dlFlutterApi.onConnected(l.toAppInfo(app)) { result -> logConnectedResult(l, result) }
        }

        fun logConnectedResult(l: FlutterDeviceLinkListener, result: Result<Unit>) {
            LogHelper.logResult(l.logger, result, TAG)
        }

        fun sendDisconnected(l: FlutterDeviceLinkListener, app: DeviceLinkApp) {
            l.dlFlutterApi.onDisconnected(l.toAppInfo(app)) { result -> logDisconnectedResult(l, result) }
        }

        fun logDisconnectedResult(l: FlutterDeviceLinkListener, result: Result<Unit>) {
            LogHelper.logResult(l.logger, result, TAG)
        }

        fun sendError(l: FlutterDeviceLinkListener, error: DeviceLinkConnectionError, app: DeviceLinkApp) {
            // The error message is passed through unchanged next to the mapped code.
            l.dlFlutterApi.onConnectionError(
                    l.toBridgeErrorCode(error.errorCode),
                    error.message,
                    l.toAppInfo(app)
            ) { result -> logErrorResult(l, result) }
        }

        fun logErrorResult(l: FlutterDeviceLinkListener, result: Result<Unit>) {
            LogHelper.logResult(l.logger, result, TAG)
        }
    }
}
