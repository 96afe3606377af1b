package com.sysalio.connected.sdk.connectivity.internal.wifi.network.tracker

import android.net.Network

/**
 * The implementations shown ignore repeated start or stop calls. Set the listener before starting,
 * or early events are lost.
 */
interface WifiNetworkMonitor {

    fun startMonitoring()
    fun stopMonitoring()

    fun setListener(listener: Listener)

    interface Listener {
        /**
         * Called when a WiFi network is available.
         *
         * @param network the network that is available.
         */
        fun onNetworkAvailable(network: Network)

        /**
         * Called when a WiFi network was lost.
         *
         * @param network the network that was lost.
         */
        fun onNetworkLost(network: Network)
    }
}
