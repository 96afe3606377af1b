/*
 * Serves the native bridge calls for device-link apps. register builds a DeviceLinkApp, gives it
 * the current listener, registers it with CarConnectionManager and stores it under its host-name
 * key. deregister and both send methods find apps by that same key. Sends go through the app's
 * current connection and are dropped when the app is unknown or not connected.
 */
package app.devicelink

import manager.CarConnectionManager
import com.torvatec.car_connection.BridgeDeviceLinkApp
import com.torvatec.car_connection.BridgeDeviceLinkData
import com.torvatec.car_connection.DeviceLinkNativeApi
import com.torvatec.car_connection.service.SLF4jLogger
import com.sysalio.carconnection.mgu.devicelink.DeviceLinkConnectionError
import java.nio.charset.Charset

class DeviceLinkAppRegistry(listener: DeviceLinkAppListener?) : DeviceLinkNativeApi {

    interface DeviceLinkAppListener {
        fun onError(error: DeviceLinkConnectionError, deviceLinkApp: DeviceLinkApp)
        fun onJsonData(json: String, key: String, deviceLinkApp: DeviceLinkApp)
        fun onBinaryData(data: ByteArray, key: String, deviceLinkApp: DeviceLinkApp)
        fun onDisconnect(deviceLinkApp: DeviceLinkApp)
        fun onConnection(deviceLinkApp: DeviceLinkApp)
    }

    companion object {
        private val TAG = DeviceLinkAppRegistry::class.java.simpleName
    }

    private val logger = SLF4jLogger()

    // registered apps, keyed by "host-name"
    private val appsByKey = mutableMapOf<String, DeviceLinkApp>()

    /**
     * Changing this affects only apps registered afterwards, because register copies it into each
     * new app.
     */
    var listener: DeviceLinkAppListener? = listener

    private fun appKey(app: BridgeDeviceLinkApp) = "${app.hostName}-${app.appName}"

    override fun register(deviceLinkApp: BridgeDeviceLinkApp): Boolean {
        return try {
            var appName = deviceLinkApp.appName
            val appHost = deviceLinkApp.hostName

            // The bridge's appVersion field carries the port number; the Flutter bridge sends the
            // port back in the same field.
            val appPort  = deviceLinkApp.appVersion.toInt()
            val app = DeviceLinkApp(appName, appPort, appHost)
            app.listener = listener
            // An exception here or in the constructor reaches the catch and returns false without
            // storing the app; registering the same host and name again replaces the stored entry.
            CarConnectionManager.instance.registerDeviceLinkApp(app)
            appsByKey[app.appId] = app
            true
        } catch (error: Throwable) {
            logger.error("$TAG Error registering app ${deviceLinkApp.appName}", error)
            false
        }
    }

    override fun deregister(deviceLinkApp: BridgeDeviceLinkApp): Boolean {
        // Returns false when no app is stored under this host-name key, leaving the manager
        // untouched.
        appsByKey[appKey(deviceLinkApp)]?.let {
            CarConnectionManager.instance.unregisterDeviceLinkApp(it)
            appsByKey.remove(appKey(deviceLinkApp))
            return true
        }
        return false
    }

    override fun sendData(data: BridgeDeviceLinkData) {
        logger.debug("$TAG Sending ${data.data.size} bytes of data")
        appsByKey[appKey(data.app)]?.let {
            // An empty payload is passed on as null rather than as a zero-length array.
            val bytes = if (data.data.isEmpty()) null else data.data
            it.connection?.sendBinary(bytes, data.key)
        }
        return
    }

    override fun sendJson(data: BridgeDeviceLinkData) {
        // Empty data becomes the empty JSON object {}. Other bytes are decoded with the platform
        // default charset, which is also the charset the Flutter bridge uses to encode incoming
        // JSON.
        val json = if (data.data.isEmpty()) "{}" else String(data.data, Charset.defaultCharset())
        logger.debug("$TAG Sending json: $json")
        appsByKey[appKey(data.app)]?.let {
            it.connection?.sendJson(json, data.key)
        }
        return
    }
}
