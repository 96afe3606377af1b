/*
 * Keeps the set of Wi-Fi networks that WifiNetworkMonitor reports and picks one of them as the
 * current network for the rest of the SDK. The monitor calls onNetworkAvailable and onNetworkLost,
 * which update connectedNetworks and pass WIFI_CONNECTED or WIFI_DISCONNECTED events to listeners
 * with the network under "EXTRA_NETWORK". chooseNewWifi rotates through networks not flagged
 * foreign. markCurrentNetworkAsForeignNetwork flags the current one, so later rotations skip it.
 * The SSID, IPv4 address and subnet type are then read from the chosen network, with
 * connectedNetworks itself serving as the lock for the set and the choice.
 */
package com.sysalio.connected.sdk.connectivity.internal.wifi.network.tracker

import android.net.ConnectivityManager
import android.net.Network
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import android.os.Build

import logging.Logger

import com.sysalio.connected.sdk.connectivity.internal.wifi.WifiServiceImpl
import com.sysalio.connected.sdk.connectivity.internal.wifi.network.connectionstate.WifiStateMachineEvent
import com.sysalio.connected.sdk.connectivity.internal.wifi.network.connectionstate.WifiStateMachineEventNotifier
import com.sysalio.connected.sdk.util.eventaggregator.EventListener

import java.net.Inet4Address

internal class WifiNetworkTracker(
    private val connectivityManager: ConnectivityManager,
    private val wifiNetworkMonitor: WifiNetworkMonitor,
    private val callbackNotifier: WifiStateMachineEventNotifier,
    private val wifiManager: WifiManager,
    private val subnetIdentifier: WifiSubnetIdentifier
) : WifiNetworkMonitor.Listener {

    // Equality is based on the wrapped network only, the foreign flag is ignored
    class ForeignNetworkAwareNetwork(
        val network: Network
    ) {
        /**
         * Only markCurrentNetworkAsForeignNetwork sets this. A set keeps its existing equal
         * element, so a network reported available again while still present keeps its flag. After
         * onNetworkLost removes it, a later add starts it at false.
         */
        var isForeignNetwork: Boolean = false

        override fun equals(other: Any?) =
            other is ForeignNetworkAwareNetwork && network == other.network

        override fun hashCode() = network.hashCode()

        override fun toString() = "$network"
    }

    /**
     * Nothing here clears this on network loss or in stopMonitoring, so it can name a network no
     * longer in connectedNetworks; chooseNewWifi then finds index -1 and restarts at 0.
     */
    private var _currentlyChosenWifiNetwork: ForeignNetworkAwareNetwork? = null
    private val connectedNetworks = mutableSetOf<ForeignNetworkAwareNetwork>()
    /**
     * Kept apart from the connectedNetworks lock, so starting or stopping the monitor does not
     * serialise with network lookups.
     */
    private val monitoringLock = Any()

    init {
        // Registering at construction means monitor callbacks reach this tracker without a
        // separate step; startMonitoring only starts the monitor itself.
        wifiNetworkMonitor.setListener(this)
    }

    private fun Network.add(networks: MutableSet<ForeignNetworkAwareNetwork>) {
        networks.add(ForeignNetworkAwareNetwork(this))
    }

    private fun createMap(
        key: String,
        value: Any
    ): Map<String, Any> {
        return mapOf(key to value)
    }

    /**
     * Each read builds a new list in the set's insertion order (mutableSetOf keeps it), so indices
     * stay stable only within one locked section.
     */
    private val nonForeignNetworks: Collection<ForeignNetworkAwareNetwork>
        get() = synchronized(connectedNetworks) { connectedNetworks.filterNot { it.isForeignNetwork } }

    private val wifiInfoGreaterAndroid29: WifiInfo?
        get() {
            synchronized(connectedNetworks) {
                if (getCurrentlyChosenWifiNetwork() != null) {
                    val networkCapabilities =
                        connectivityManager.getNetworkCapabilities(getCurrentlyChosenWifiNetwork())
                    if (networkCapabilities == null) {
                        Logger.d(
                            "Could not get capabilities for network %s",
                            getCurrentlyChosenWifiNetwork()
                        )
                        return null
                    }
                    // transportInfo exists from API 29; the safe cast yields null when the
                    // transport info is not a WifiInfo.
                    return networkCapabilities.transportInfo as? WifiInfo
                } else {
                    Logger.d("currentlyChosenWifiNetwork is null")
                    return null
                }
            }
        }

    private fun Network.remove(networks: MutableSet<ForeignNetworkAwareNetwork>) {
        networks.remove(ForeignNetworkAwareNetwork(this))
    }

    @Throws(NoWifiConnectedException::class, OnlyForeignNetworksConnectedException::class)
    fun chooseNewWifi(): Network {
        synchronized(connectedNetworks) {
            Logger.d(
                "chooseNewWifi(): currentlyChosenWifiNetwork: %s",
                _currentlyChosenWifiNetwork
            )

            if (connectedNetworks.isEmpty()) {
                Logger.d("chooseNewWifi(): no wifi networks connected")
                throw NoWifiConnectedException()
            }

            // Checked after the empty case, so an empty set throws NoWifiConnectedException and a
            // set holding only foreign networks throws this one.
            if (getNonForeignNetworksCount() == 0) {
                Logger.d("chooseNewWifi(): only foreign networks connected")
                throw OnlyForeignNetworksConnectedException()
            }

            val currentIndex = nonForeignNetworks.indexOf(_currentlyChosenWifiNetwork)
            // With non-foreign networks A, B, C: current B (index 1) gives 2 (C); current C (index
            // 2) fails 3 > 3 and wraps to 0; a null, foreign or removed current gives -1 and also
            // 0.
            val nextIndex = if (getNonForeignNetworksCount() > currentIndex + 1 && currentIndex != -1) {
                currentIndex + 1
            } else {
                0
            }

            // elementAt is in range because the count was checked above and the lock is still
            // held.
            val newNetwork = nonForeignNetworks.elementAt(nextIndex)
            _currentlyChosenWifiNetwork = newNetwork
            Logger.d(
                "chooseNewWifi(): new network: %s",
                newNetwork
            )

            return newNetwork.network
        }
    }

    fun getConnectedWifi(): String? {
        val wifiInfo = when {
            // Q is API 29. Below it, WifiManager.connectionInfo is used, which is not tied to the
            // chosen network.
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q -> wifiInfoGreaterAndroid29
            else -> wifiManager.connectionInfo
        }
        return WifiServiceImpl.removeEnclosingQuotation(wifiInfo?.ssid)
    }

    fun getCurrentlyChosenWifiNetwork(): Network? {
        synchronized(connectedNetworks) {
            return _currentlyChosenWifiNetwork?.network
        }
    }

    fun getIpAddress(): String? {
        synchronized(connectedNetworks) {
            if (getCurrentlyChosenWifiNetwork() != null) {
                val currentIpAddress =
                    connectivityManager.getLinkProperties(getCurrentlyChosenWifiNetwork())?.linkAddresses
                        ?.firstOrNull { linkAddress -> linkAddress.address is Inet4Address }
                        ?.address as? Inet4Address
                if (currentIpAddress == null) {
                    Logger.d(
                        "No Inet4Address found for network %s",
                        getCurrentlyChosenWifiNetwork()
                    )
                    return null
                }
                return currentIpAddress.hostAddress
            } else {
                Logger.info("currentlyChosenWifiNetwork is null")
                return null
            }
        }
    }

    fun getNonForeignNetworksCount(): Int {
        synchronized(connectedNetworks) {
            return nonForeignNetworks.size
        }
    }

    fun getSubnetType(): SubnetType {
        // A null IP is passed on as it is, and WifiSubnetIdentifier decides the type for it.
        return subnetIdentifier.getSubnetType(ip = getIpAddress())
    }

    fun getWifiNetwork(): Network? {
        return getCurrentlyChosenWifiNetwork()
    }

    fun isAnyWifiConnected(): Boolean {
        return connectedNetworks.size > 0
    }

    /**
     * Does nothing when no network is chosen and leaves the choice as it is; the next
     * chooseNewWifi gets -1 for the now-foreign current and starts from the first non-foreign
     * network.
     */
    fun markCurrentNetworkAsForeignNetwork() {
        synchronized(connectedNetworks) {
            _currentlyChosenWifiNetwork?.isForeignNetwork = true
        }
    }

    override fun onNetworkAvailable(network: Network) {
        Logger.info("onAvailable(network: %s)", network)
        synchronized(connectedNetworks) {
            network.add(connectedNetworks)
            // Listeners run while the connectedNetworks lock is held, so they see the set already
            // updated.
            callbackNotifier.notifyListener { listener: EventListener<WifiStateMachineEvent> ->
                listener.onEvent(
                    WifiStateMachineEvent.WIFI_CONNECTED,
                    createMap("EXTRA_NETWORK", network)
                )
            }
        }
    }

    override fun onNetworkLost(network: Network) {
        Logger.info("onLost(network: %s)", network)
        synchronized(connectedNetworks) {
            network.remove(connectedNetworks)
            callbackNotifier.notifyListener { listener: EventListener<WifiStateMachineEvent> ->
                listener.onEvent(
                    WifiStateMachineEvent.WIFI_DISCONNECTED,
                    createMap("EXTRA_NETWORK", network)
                )
            }
        }
    }

    fun startMonitoring() {
        synchronized(monitoringLock) {
            wifiNetworkMonitor.startMonitoring()
        }
    }

    fun stopMonitoring() {
        synchronized(monitoringLock) {
            wifiNetworkMonitor.stopMonitoring()
            // Clears the set without notifying listeners and without resetting the chosen network.
            connectedNetworks.clear()
        }
    }
}
