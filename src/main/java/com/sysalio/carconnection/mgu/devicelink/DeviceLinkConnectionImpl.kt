/*
 * Wraps one DeviceLinkChannel for a single app: outgoing keys get a type letter and the app name
 * as a prefix before being handed to the channel. A connected flag starts true, and once it is
 * false every send is logged and dropped. setConnected notifies the registered handler only when
 * the flag changes from true to false.
 */
package com.sysalio.carconnection.mgu.devicelink

import app.support.Logger2

internal class DeviceLinkConnectionImpl(
    private val connectionInfo: DeviceLinkConnectionInfo,
    private val deviceLink: DeviceLinkChannel,
    private val logger: Logger2
) : DeviceLink {

    /**
     * Starts true. setConnected is the only writer, so a fresh connection can send before any
     * status is reported.
     */
    private var connected: Boolean = true
    private var handler: DeviceLinkHandler? = null

    override fun sendJson(jsonText: String, key: String) {
        val appName = connectionInfo.appName
        if (!connected) {
            logger.warn("Tried to send a JSON message to $appName for key " +
                    "$key to a no longer connected device link connection.")
            return
        }

        // Example: appName "nav" and key "route" give "J:nav:route". sendBinary builds
        // "D:nav:route" for the same inputs, which keeps JSON and binary keys apart.
        val finalKey = "J:$appName:$key"
        deviceLink.sendText(jsonText, finalKey)
    }

    override fun sendBinary(data: ByteArray?, key: String) {
        val appName = connectionInfo.appName
        if (!connected) {
            logger.warn("Tried to send a Data message to $appName for key " +
                    "$key to a no longer connected device link connection.")
            return
        }
        val finalKey = "D:$appName:$key"
        deviceLink.send(data, finalKey)
    }

    override fun setHandler(handler: DeviceLinkHandler?) {
        this.handler = handler
    }

    override fun setConnected(status: Boolean) {
        // Repeated calls with the same status return here, so onDisconnect fires once per
        // true-to-false change. A later reconnect gives no callback.
        if (status == connected) {
            return
        }
        connected = status
        if (!connected) {
            this.handler?.onDisconnect(this)
        }
    }

    fun isConnected(): Boolean = connected

    fun getConnectionInfo(): DeviceLinkConnectionInfo = connectionInfo

    override fun getHandler(): DeviceLinkHandler? = handler

    override fun toString(): String {
        return "[DeviceLinkConnectionImpl to app ${connectionInfo.appName} using $deviceLink]"
    }
}
