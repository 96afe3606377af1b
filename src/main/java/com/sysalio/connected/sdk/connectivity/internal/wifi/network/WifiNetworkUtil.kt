/*
 * Binds a socket to the Wi-Fi network that the tracker currently reports, so its traffic uses that
 * network instead of the default route. Nothing is thrown: a missing network or a binding
 * IOException is only logged as a warning, and the socket stays unbound.
 */
package com.sysalio.connected.sdk.connectivity.internal.wifi.network

import com.sysalio.connected.sdk.connectivity.internal.wifi.network.tracker.WifiNetworkTracker
import java.io.IOException
import java.net.Socket
import logging.Logger2

internal class WifiNetworkUtil(
    private val wifiNetworkTracker: WifiNetworkTracker
) {
    /**
     * binds an already created but not already connected Socket to the Wi-Fi network
     * reported by the tracker
     */
    fun bindSocketToWifiNetwork(socket: Socket) {

        // A null network means no binding happens; the caller cannot tell this from success.
        val network = wifiNetworkTracker.getWifiNetwork()

        network?.let {
            try {
                it.bindSocket(socket)
                Logger2.debug("Socket %s bound to network %s", socket, it.toString())
            } catch (ioException: IOException) {
                Logger2.warn("Error binding socket. %s", ioException.message)
            }
        } ?: run {
            Logger2.warn("bindSocketToWifiNetwork(): network == null. Could not bind Socket")
        }
    }
}
