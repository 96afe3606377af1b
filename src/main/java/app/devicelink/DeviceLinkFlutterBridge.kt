/*
 * Turns registry listener events into calls on the Flutter API. Each callback converts the
 * DeviceLinkApp into a BridgeDeviceLinkApp and wraps any payload in BridgeDeviceLinkData. It then
 * posts the call to the main looper, so the Flutter API is always invoked on the main thread,
 * whatever thread delivered the event. The reply of every Flutter call goes to logResult with this
 * class's tag.
 */
package app.devicelink

import android.os.Handler
import android.os.Looper
import car.flutter.bridge.DeviceLinkFlutterApi
import com.torvatec.car_connection.BridgeDeviceLinkApp
import com.torvatec.car_connection.BridgeDeviceLinkConnectionErrorCode
import com.torvatec.car_connection.BridgeDeviceLinkData
import com.torvatec.car_connection.service.SLF4jLogger
import com.sysalio.carconnection.mgu.devicelink.DeviceLinkConnectionError
import com.sysalio.carconnection.mgu.devicelink.DeviceLinkConnectionErrorCode
import logging.logResult
import java.nio.charset.Charset

// hooks up the flutter API to the device link messages
class DeviceLinkFlutterBridge(
    private val dlFlutterApi: DeviceLinkFlutterApi
) : DeviceLinkAppRegistry.DeviceLinkAppListener {
    private val logger = SLF4jLogger()

    companion object {
        private val TAG = DeviceLinkFlutterBridge::class.java.simpleName
        // Shared by all instances; the main looper runs posts in the order they were made, so a
        // connection posted before data reaches Flutter first.
        private val mainHandler = Handler(Looper.getMainLooper())
    }

    override fun onError(error: DeviceLinkConnectionError, deviceLinkApp: DeviceLinkApp) {
        mainHandler.post {
            dlFlutterApi.onConnectionError(
                    errorArg = toBridgeErrorCode(error.errorCode),
                    messageArg = error.message,
                    deviceLinkAppArg = toBridgeApp(deviceLinkApp)
            ) {
                logger.logResult(it, TAG)
            }
        }
    }

    override fun onJsonData(json: String, key: String, deviceLinkApp: DeviceLinkApp) {
        // The JSON text is encoded with the platform default charset before posting, matching the
        // decode in DeviceLinkAppRegistry.sendJson, so JSON crosses to Flutter as bytes in both
        // directions.
        json.toByteArray(Charset.defaultCharset()).let { dataArray ->
            mainHandler.post {
                dlFlutterApi.onJsonReceived(
                    BridgeDeviceLinkData(key, dataArray, toBridgeApp(deviceLinkApp))
                ) {
                    logger.logResult(it, TAG)
                }
            }
        }
    }

    override fun onBinaryData(data: ByteArray, key: String, deviceLinkApp: DeviceLinkApp) {
        mainHandler.post {
            dlFlutterApi.onDataReceived(
                BridgeDeviceLinkData(key, data, toBridgeApp(deviceLinkApp))
            ) {
                logger.logResult(it, TAG)
            }
        }
    }

    override fun onDisconnect(deviceLinkApp: DeviceLinkApp) {
        mainHandler.post {
            dlFlutterApi.onDisconnected(toBridgeApp(deviceLinkApp)) {
                logger.logResult(it, TAG)
            }
        }
    }

    override fun onConnection(deviceLinkApp: DeviceLinkApp) {
        mainHandler.post {
            dlFlutterApi.onConnected(toBridgeApp(deviceLinkApp)) {
                logger.logResult(it, TAG)
            }
        }
    }

    /**
     * Sends the port back in appVersion, widened to Long; DeviceLinkAppRegistry.register reads it
     * with toInt, so port 8080 goes out as 8080L and comes back as 8080.
     */
    private fun toBridgeApp(deviceLinkApp: DeviceLinkApp) = BridgeDeviceLinkApp(
        hostName = deviceLinkApp.hostName,
        appName = deviceLinkApp.appName,
        appVersion = deviceLinkApp.appPort.toLong()
    )

    /**
     * Maps by enum constant name: the bridge constant whose name equals the device-link code's
     * name is chosen. A code with no same-named bridge constant becomes UNKNOWN_CONNECTION_ERROR,
     * so renaming a constant on either side turns its errors into unknown ones.
     */
    private fun toBridgeErrorCode(errorCode: DeviceLinkConnectionErrorCode): BridgeDeviceLinkConnectionErrorCode {
        var bridgeErrorCode: BridgeDeviceLinkConnectionErrorCode? = null
        for (item in BridgeDeviceLinkConnectionErrorCode.values()) {
            if (item.name == errorCode.name) {
                bridgeErrorCode = item
                break
            }
        }
        return bridgeErrorCode ?: BridgeDeviceLinkConnectionErrorCode.UNKNOWN_CONNECTION_ERROR
    }
}
