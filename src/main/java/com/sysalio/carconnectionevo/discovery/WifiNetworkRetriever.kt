/*
 * Finds a Wi-Fi network fit for use. It scans every network ConnectivityManager reports, in that
 * order, and returns the first one whose NetworkInfo type is Wi-Fi and that is available,
 * connected and has the foreground capability. It returns null when none qualifies.
 */
package com.sysalio.carconnectionevo.discovery

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import app.dependency.DependencyResolver
import logging.Logger

@Suppress("UseRequire", "ReturnCount")
public class WifiNetworkRetriever(
    private val connectivityManager: ConnectivityManager
) {
    public constructor(
        dependencyContainer: DependencyResolver
    ) : this(
        dependencyContainer.resolve(
            ConnectivityManager::class.java
        )
    )

    public fun findFirstUsableNetwork(): Network? {
        @Suppress("LoopWithTooManyJumpStatements")
        return connectivityManager.allNetworks.firstOrNull {
            isWifiNetwork(it) && isNetworkUsable(it)
        }
    }

    private fun isWifiNetwork(network: Network): Boolean {
        // A network with no NetworkInfo gives a null type here and is treated as not Wi-Fi.
        return connectivityManager.getNetworkInfo(network)?.type == ConnectivityManager.TYPE_WIFI
    }

    internal fun hasForegroundCapability(networkCapabilities: NetworkCapabilities?): Boolean {
        // Null capabilities count as lacking the foreground capability.
        return networkCapabilities?.hasCapability(NetworkCapabilities.NET_CAPABILITY_FOREGROUND) ?: false
    }

    private fun isNetworkUsable(network: Network): Boolean {
        // NetworkInfo is fetched again after isWifiNetwork did so, so it can be null here if the
        // network vanished between the two calls.
        val networkInfo = connectivityManager.getNetworkInfo(network)
        if(networkInfo == null) {
            Logger.w("EVO: Could not retrieve the NetworkInfo for Network: $network")
            return false
        } else {
            val isConnected = networkInfo.isConnected
            val isAvailable = networkInfo.isAvailable
            val foregroundCapability = hasForegroundCapability(connectivityManager.getNetworkCapabilities(network))

            Logger.d("EVO: NetworkInfo is connected: $isConnected")
            Logger.d("EVO: NetworkInfo is available: $isAvailable")
            Logger.d("EVO: NetworkInfo has foreground permission: $foregroundCapability")

            return isAvailable && isConnected && foregroundCapability
        }
    }
}
