/*
 * Finds the Wi-Fi networks that are connected right now and reports them to the listener, along
 * with the ones lost since the last call. Each call waits 100 ms, lists every network, keeps those
 * that are Wi-Fi, available, connected and foreground, and compares them with
 * lastConnectedNetworks. The class has no locking of its own; BroadcastWifiMonitor calls it
 * through its executor.
 */
package com.sysalio.connected.sdk.connectivity.internal.wifi.network.tracker

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkInfo

import logging.Logger

import com.sysalio.connected.sdk.util.ThreadSleepWrapper

internal class WifiNetworkFetcher(
    private val threadSleepWrapper: ThreadSleepWrapper,
    private val connectivityManager: ConnectivityManager
) {
    private var listener: WifiNetworkMonitor.Listener? = null

    /**
     * The baseline for the next comparison. It is replaced on every call, even when no listener is
     * set.
     */
    private var lastConnectedNetworks: List<Network> = emptyList()

    /**
     * Checks network capabilities for a network with given [network] object
     */
    private fun isConnected(network: Network): Boolean {
        // The network passes only if all four checks hold. For example, a Wi-Fi network that is
        // connected but lacks NET_CAPABILITY_FOREGROUND returns false, so it is left out and, if
        // it was in the last result, is reported lost.
        val networkInfo: NetworkInfo? = connectivityManager.getNetworkInfo(network)
        if (networkInfo == null) return false
        if (!networkInfo.isAvailable) {
            Logger.debug("Network.isConnected($network) -> false : network is not available ")
            return false
        }
        if (!networkInfo.isConnected) {
            Logger.debug("Network.isConnected($network) -> false : network is not connected")
            return false
        }

        val capabilities: NetworkCapabilities? = connectivityManager.getNetworkCapabilities(network)
        if (capabilities == null) {
            Logger.err("Network.isConnected($network) -> false : capabilities are null")
            return false
        }

        if (!capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_FOREGROUND)) {
            Logger.debug("Network.isConnected($network) -> false : network has no foreground capability")
            return false
        }

        Logger.debug("Network.isConnected($network) -> true")
        return true
    }

    private fun isWifiNetwork(network: Network): Boolean {
        val networkInfo: NetworkInfo? = connectivityManager.getNetworkInfo(network)
        // Null network info makes the comparison false, so such a network is not treated as Wi-Fi.
        return networkInfo?.type == ConnectivityManager.TYPE_WIFI
    }

    fun notifyAboutConnectedAndDisconnectedNetworks() {
        Logger.debug("notifyAboutConnectedAndDisconnectedNetworks()")

        // Short delay before querying the current networks
        threadSleepWrapper.sleep(100)

        val allNetworks: Array<out Network> = connectivityManager.allNetworks
        val connectedNetworks: List<Network> = allNetworks
            .filter { network -> isWifiNetwork(network) && isConnected(network) }

        listener?.let { listener ->
            val disconnectedNetworks: List<Network> = lastConnectedNetworks - connectedNetworks
            Logger.debug("notifyAboutConnectedAndDisconnectedNetworks: connectedNetworks: $connectedNetworks, disconnected Networks: $disconnectedNetworks")
            // Losses are reported before availability, so the listener handles removed networks
            // first.
            disconnectedNetworks.forEach { disconnectedNetwork -> listener.onNetworkLost(disconnectedNetwork) }
            connectedNetworks.forEach { connectedNetwork -> listener.onNetworkAvailable(connectedNetwork) }
        } ?: Logger.err("notifyAboutConnectedAndDisconnectedNetworks(): listener is null")

        lastConnectedNetworks = connectedNetworks
    }

    fun setListener(listener: WifiNetworkMonitor.Listener) {
        this.listener = listener
    }
}
