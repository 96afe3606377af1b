/*
 * Logs each network callback event at verbose level, with its arguments, and then defers to the
 * base NetworkCallback implementation. A subclass that overrides a method and still calls super
 * keeps the log line, as the anonymous callback in WifiService does.
 */
package com.sysalio.carconnectionevo.services.wifi

import android.net.ConnectivityManager.NetworkCallback
import android.net.LinkProperties
import android.net.Network
import android.net.NetworkCapabilities
import logging.Logger2

/**
 * Declared abstract even though it has no abstract members, so it can only be used through a
 * subclass, such as an anonymous object.
 */
abstract class LoggingNetworkCallback : NetworkCallback() {
    override fun onAvailable(network: Network) {
        Logger2.v("EVO: onAvailable($network)")
        super.onAvailable(network)
    }

    override fun onBlockedStatusChanged(network: Network, blocked: Boolean) {
        Logger2.v("EVO: onBlockedStatusChanged($network, $blocked)")
        super.onBlockedStatusChanged(network, blocked)
    }

    override fun onCapabilitiesChanged(
        network: Network, networkCapabilities: NetworkCapabilities
    ) {
        Logger2.v("EVO: onCapabilitiesChanged($network, $networkCapabilities)")
        super.onCapabilitiesChanged(network, networkCapabilities)
    }

    override fun onLinkPropertiesChanged(network: Network, linkProperties: LinkProperties) {
        Logger2.v("EVO: onLinkPropertiesChanged($network, $linkProperties)")
        super.onLinkPropertiesChanged(network, linkProperties)
    }

    /**
     * maxMsToLive is logged exactly as the platform passes it, in milliseconds.
     */
    override fun onLosing(network: Network, maxMsToLive: Int) {
        Logger2.v("EVO: onLosing($network, $maxMsToLive)")
        super.onLosing(network, maxMsToLive)
    }

    override fun onLost(network: Network) {
        Logger2.v("EVO: onLost($network)")
        super.onLost(network)
    }

    override fun onUnavailable() {
        Logger2.v("EVO: onUnavailable()")
        super.onUnavailable()
    }
}
