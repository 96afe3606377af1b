/*
 * Connects WifiConnectionStateMachine to WifiStateMachineEventNotifier. Once started, it listens
 * on the notifier and turns each WifiStateMachineEvent into the matching method call on the state
 * machine. It also maps the machine's current state object to the public WifiConnectionState enum.
 * Both start and stop lock on the holder, so the two cannot interleave. Registration happens
 * before the machine starts, and unregistration before it stops.
 */
package com.sysalio.connected.sdk.connectivity.internal.wifi.network.connectionstate

import android.net.Network

import com.sysalio.connected.sdk.util.eventaggregator.EventListener
import com.sysalio.connected.sdk.util.extension.exhaustive

import logging.Logger

/**
 * Convenience class for handling the [WifiConnectionStateMachine] callbacks.
 */
class WifiConnectionStateMachineHolder(
    private val wifiConnectionStateMachine: WifiConnectionStateMachine,
    private val callbackNotifier: WifiStateMachineEventNotifier
) : EventListener<WifiStateMachineEvent> {

    /**
     * API method for getting the current [WifiConnectionState].
     */
    fun getWifiConnectionState(): WifiConnectionState {
        // Any StateWifiConnected that is neither the IDC nor the MGU subtype counts as a foreign
        // network. Every state that is not a StateWifiConnected reports NO_WIFI_CONNECTED.
        return when (val currentState = wifiConnectionStateMachine.currentState) {
            is StateWifiConnected -> when (currentState) {
                is StateIdcWifiConnected -> WifiConnectionState.IDC_NETWORK_CONNECTED
                is StateMguWifiConnected -> WifiConnectionState.MGU_NETWORK_CONNECTED
                else -> WifiConnectionState.FOREIGN_NETWORK_CONNECTED
            }
            else -> WifiConnectionState.NO_WIFI_CONNECTED
        }
    }

    /**
     * Handles an [event] from the [WifiConnectionStateMachine].
     * The [params] contain additional data from the triggered action.
     */
    override fun onEvent(event: WifiStateMachineEvent?, params: Map<String, Any>?) = when (event) {
        // A null event changes no state; it is only logged.
        null -> {
            Logger.log("Report this: Unhandled event. This should never happen")
        }
        WifiStateMachineEvent.WIFI_CONNECTED -> {
            wifiConnectionStateMachine.onWifiConnected()
        }
        WifiStateMachineEvent.WIFI_DISCONNECTED -> {
            // The network must sit in params under EXTRA_NETWORK. If params is null or the entry
            // is missing, the cast to the non-null Network throws.
            wifiConnectionStateMachine.onWifiDisconnected(params?.get("EXTRA_NETWORK") as Network)
        }
        WifiStateMachineEvent.NO_WIFI_CONNECTED -> {
            wifiConnectionStateMachine.onNoWifiConnected()
        }
        WifiStateMachineEvent.ONLY_FOREIGN_NETWORKS_CONNECTED -> {
            wifiConnectionStateMachine.onOnlyForeignNetworksConnected()
        }
        WifiStateMachineEvent.WIFI_CHOSEN -> {
            // WifiStateMachineContextImpl.chooseNewWifi puts the chosen network under this same
            // EXTRA_NETWORK key.
            wifiConnectionStateMachine.onWifiChosen(params?.get("EXTRA_NETWORK") as Network)
        }
        WifiStateMachineEvent.IPV4_AVAILABLE -> {
            wifiConnectionStateMachine.onIpv4Available()
        }
        WifiStateMachineEvent.IPV4_CHECK_TIMEOUT -> {
            wifiConnectionStateMachine.onIpv4CheckTimeout()
        }
        WifiStateMachineEvent.CONNECTED_TO_MGU_SUBNET -> {
            wifiConnectionStateMachine.onMguSubnet()
        }
        WifiStateMachineEvent.CONNECTED_TO_IDC_SUBNET -> {
            wifiConnectionStateMachine.onIdcSubnet()
        }
        WifiStateMachineEvent.CONNECTED_TO_NO_CAR_SUBNET -> {
            // Any subnet that is neither MGU nor IDC arrives here and is passed on as an incorrect
            // subnet.
            wifiConnectionStateMachine.onIncorrectSubnet()
        }
    }.exhaustive

    /**
     * Launches the startup procedure for the [WifiConnectionStateMachine].
     */
    fun start() = synchronized(this) {
        // Registering first lets events that the machine's start triggers reach this holder.
        callbackNotifier.register(this)
        wifiConnectionStateMachine.start()
    }

    /**
     * Shutdown procedure for the [WifiConnectionStateMachine].
     */
    fun stop() = synchronized(this) {
        // Unregistering first means no further events are forwarded to the machine once it begins
        // to stop.
        callbackNotifier.unregister(this)
        wifiConnectionStateMachine.stop()
    }
}
