package com.sysalio.connected.sdk.connectivity.internal.wifi.network.connectionstate

import com.sysalio.connected.sdk.internal.connectivity.connectionstate.InternalConnectionEvent

/**
 * Describes the context of the [WifiConnectionStateMachine].
 */
interface WifiStateMachineContext {

    /**
     * Stops the [Ipv4Checker].
     */
    fun stopIpv4Check()

    /**
     * Starts the [Ipv4Checker] for the currently chosen WIFI network in the [WifiNetworkTracker].
     */
    fun startIpv4Check()

    /**
     * Sends an internal connection [event].
     */
    fun sendInternalConnectionEvent(event: InternalConnectionEvent)

    /**
     * Represents the *isWifiConnected* condition for the [WifiConnectionStateMachine].
     * @see [WifiNetworkTracker.isAnyWifiConnected].
     */
    fun isWifiConnected(): Boolean

    /**
     * Forwards the request for choosing a new network to the [WifiNetworkTracker].
     */
    fun chooseNewWifi()

    /**
     * Triggers a subnet check in the [WifiNetworkTracker] and executes the callback notifications.
     */
    fun doSubnetCheck()

    /**
     * Forwards the request for marking the current network as foreign network to the [WifiNetworkTracker].
     */
    fun markCurrentNetworkAsForeignNetwork()
}
