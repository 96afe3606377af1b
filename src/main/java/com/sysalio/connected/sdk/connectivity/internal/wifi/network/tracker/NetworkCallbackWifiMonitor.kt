/*
 * Tracks Wi-Fi through a ConnectivityManager.NetworkCallback registered with the generic Wi-Fi
 * request from NetworkRequestFactory. onAvailable and onLost are passed to the listener, and every
 * other callback only logs. startMonitoring and stopMonitoring take monitoringLock and check
 * isRegistered, so repeated calls are no-ops. This also keeps unregisterNetworkCallback from being
 * called for a callback that is not registered, which the platform rejects. Set the listener
 * before starting, because events that arrive while it is null are dropped.
 */
package com.sysalio.connected.sdk.connectivity.internal.wifi.network.tracker

import android.net.ConnectivityManager
import android.net.LinkProperties
import android.net.Network
import android.net.NetworkCapabilities

import logging.Logger

import com.sysalio.connected.sdk.connectivity.internal.wifi.network.NetworkRequestFactory

internal class NetworkCallbackWifiMonitor(
    private val connectivityManager: ConnectivityManager,
    private val networkRequestFactory: NetworkRequestFactory
) : ConnectivityManager.NetworkCallback(), WifiNetworkMonitor {
    private val monitoringLock = Any()

    @Volatile
    private var isRegistered = false

    private var listener: WifiNetworkMonitor.Listener? = null

    override fun onAvailable(network: Network) {
        Logger.debug("onAvailable(network: %s)", network)
        listener?.onNetworkAvailable(network)
    }

    override fun onBlockedStatusChanged(network: Network, blocked: Boolean) {
        Logger.debug("onBlockedStatusChanged(Network: %s, blocked: %s)", network, blocked)
    }

    override fun onCapabilitiesChanged(network: Network, networkCapabilities: NetworkCapabilities) {
        Logger.debug("onCapabilitiesChanged(network: %s, networkCapabilities: %s)", network, networkCapabilities)
    }

    override fun onLinkPropertiesChanged(network: Network, linkProperties: LinkProperties) {
        Logger.debug("onLinkPropertiesChanged(network: %s, linkProperties: %s)", network, linkProperties)
    }

    override fun onLosing(network: Network, maxMsToLive: Int) {
        Logger.debug("onLosing(network: %s, maxMsToLive: %s)", network, maxMsToLive)
    }

    override fun onLost(network: Network) {
        Logger.debug("onLost(network: %s)", network)
        listener?.onNetworkLost(network)
    }

    override fun onUnavailable() {
        Logger.debug("onUnavailable()")
    }

    override fun setListener(listener: WifiNetworkMonitor.Listener) {
        this.listener = listener
    }

    /**
     * The lock makes the check of isRegistered and the registration one step, so two concurrent
     * starts cannot both register.
     */
    override fun startMonitoring() {
        synchronized(monitoringLock) {
            Logger.debug("startMonitoring() isRegistered: %s", isRegistered)
            if (!isRegistered) {
                connectivityManager.registerNetworkCallback(networkRequestFactory.getGenericWifiNetworkRequest(), this)
                isRegistered = true
            }
        }
    }

    override fun stopMonitoring() {
        synchronized(monitoringLock) {
            Logger.debug("stopMonitoring() isRegistered: %s", isRegistered)

            if (isRegistered) {
                connectivityManager.unregisterNetworkCallback(this)
                isRegistered = false
            }
        }
    }
}
