/*
 * Represents one device-link app to the connection layer, identified by host, name and port. It
 * supplies its connection info and host name, and keeps the live DeviceLink between onConnection
 * and onDisconnect. It forwards every connection event and incoming payload to the optional
 * listener with itself attached. While connected it is also the link's handler, so incoming data
 * arrives here.
 */
package app.devicelink

import com.torvatec.car_connection.service.TagLogger
import com.sysalio.carconnection.mgu.devicelink.DeviceLink
import com.sysalio.carconnection.mgu.devicelink.DeviceLinkCallback
import com.sysalio.carconnection.mgu.devicelink.DeviceLinkConnectionError
import com.sysalio.carconnection.mgu.devicelink.DeviceLinkConnectionInfo
import com.sysalio.carconnection.mgu.devicelink.DeviceLinkHandler
import app.support.Logger2 as Logger

class DeviceLinkApp(
    val appName: String,
    val appPort: Int,
    val appHost: String) : DeviceLinkCallback, DeviceLinkHandler {

    /**
     * Set by the registry after construction; while null, events are only logged.
     */
    internal var listener: DeviceLinkAppRegistry.DeviceLinkAppListener? = null


    /**
     * Non-null only between onConnection and onDisconnect; senders reach it with ?. so sends while
     * disconnected do nothing.
     */
    var connection: DeviceLink? = null
        private set

    private val connectionInfo: DeviceLinkConnectionInfo
    private val hostName: String
    val appId: String
    val logger : Logger

    init {
        connectionInfo = DeviceLinkConnectionInfo(appName, appPort)
        hostName = appHost
        // Must equal DeviceLinkAppRegistry.appKey, which builds the same host-name form; e.g. host
        // car and name nav give car-nav.
        appId = "$appHost-${connectionInfo.appName}"
        logger = TagLogger(appId)
    }

    override fun getConnectionInfo(): DeviceLinkConnectionInfo = connectionInfo

    override fun getHostName(): String = hostName

    override fun onDisconnect(connection: DeviceLink) {
        logger.debug("Disconnected app $appName from remote.")
        // Detaches this handler and drops the reference before notifying, so the listener already
        // sees the app as disconnected.
        connection.handler = null
        this.connection = null
        listener?.onDisconnect(this)
    }

    override fun onConnection(connection: DeviceLink) {
        logger.debug("Connected $appName to remote.")
        // Becoming the link's handler routes onBinaryData and onJsonData to this app.
        connection.handler = this
        this.connection = connection
        listener?.onConnection(this)
    }

    override fun onError(error: DeviceLinkConnectionError) {
        logger.error("Received error for $appName from remote: $error")
        listener?.onError(error, this)
    }

    override fun onBinaryData(connection: DeviceLink, data: ByteArray, key: String) {
        logger.debug("Received binary data for app $appName")
        listener?.onBinaryData(data, key, this)
    }

    override fun onJsonData(connection: DeviceLink, json: String, key: String) {
        logger.debug("Received JSON data for app $appName: $json")
        listener?.onJsonData(json, key, this)
    }
}
