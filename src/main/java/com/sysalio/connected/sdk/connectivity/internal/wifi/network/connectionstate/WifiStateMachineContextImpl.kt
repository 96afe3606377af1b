/*
 * Carries out the side effects that WifiConnectionStateMachine asks of its context by delegating
 * to WifiNetworkTracker, Ipv4Checker and InternalConnectionEventNotifier. Outcomes the machine
 * must react to are not returned. Instead they are posted as WifiStateMachineEvents through the
 * callback notifier, and listeners such as WifiConnectionStateMachineHolder feed them back into
 * the machine. chooseNewWifi turns the tracker's result, either a network or one of two
 * exceptions, into one of three events. doSubnetCheck likewise maps the tracker's subnet type onto
 * one of three subnet events.
 */
package com.sysalio.connected.sdk.connectivity.internal.wifi.network.connectionstate

import com.sysalio.connected.sdk.connectivity.internal.wifi.network.Ipv4Checker
import com.sysalio.connected.sdk.connectivity.internal.wifi.network.tracker.NoWifiConnectedException
import com.sysalio.connected.sdk.connectivity.internal.wifi.network.tracker.OnlyForeignNetworksConnectedException
import com.sysalio.connected.sdk.connectivity.internal.wifi.network.tracker.SubnetType
import com.sysalio.connected.sdk.connectivity.internal.wifi.network.tracker.WifiNetworkTracker
import com.sysalio.connected.sdk.internal.connectivity.connectionstate.InternalConnectionEvent
import com.sysalio.connected.sdk.internal.connectivity.connectionstate.InternalConnectionEventNotifier
import com.sysalio.connected.sdk.util.extension.exhaustive

/**
 * @see WifiStateMachineContext
 */
internal class WifiStateMachineContextImpl(
    private val wifiNetworkTracker: WifiNetworkTracker,
    private val ipv4Checker: Ipv4Checker,
    private val callbackNotifier: WifiStateMachineEventNotifier,
    private val internalConnectionEventNotifier: InternalConnectionEventNotifier
) : WifiStateMachineContext {

    private val subnet = "172.16.222"

    /**
     * Builds the one-entry params map that goes with an event; here it carries the chosen network
     * under EXTRA_NETWORK.
     */
    private fun createMap(key: String, value: Any) = mapOf(key to value)

    /**
     * @see WifiStateMachineContext.isWifiConnected
     */
    override fun isWifiConnected(): Boolean = wifiNetworkTracker.isAnyWifiConnected()

    /**
     * @see WifiStateMachineContext.startIpv4Check
     */
    override fun startIpv4Check() = ipv4Checker.startCheckingIpv4Availability(wifiNetworkTracker.getCurrentlyChosenWifiNetwork())

    /**
     * @see WifiStateMachineContext.stopIpv4Check
     */
    override fun stopIpv4Check() = ipv4Checker.stopCheckingIpv4Availability()

    /**
     * @see WifiStateMachineContext.doSubnetCheck
     */
    override fun doSubnetCheck() {
        // The tracker's answer is reported as an event, not returned. For example, an MGU type
        // ends up in the holder calling onMguSubnet. Every type other than MGU and IDC is sent as
        // CONNECTED_TO_NO_CAR_SUBNET.
        when (wifiNetworkTracker.getSubnetType()) {
            SubnetType.MGU -> callbackNotifier.notifyListener { listener ->
                listener.onEvent(WifiStateMachineEvent.CONNECTED_TO_MGU_SUBNET, null)
            }
            SubnetType.IDC -> callbackNotifier.notifyListener { listener ->
                listener.onEvent(WifiStateMachineEvent.CONNECTED_TO_IDC_SUBNET, null)
            }
            else -> callbackNotifier.notifyListener { listener ->
                listener.onEvent(WifiStateMachineEvent.CONNECTED_TO_NO_CAR_SUBNET, null)
            }
        }.exhaustive
    }

    /**
     * @see WifiStateMachineContext.sendInternalConnectionEvent
     */
    override fun sendInternalConnectionEvent(event: InternalConnectionEvent) {
        // Internal connection events are sent without extra data, so params is null.
        internalConnectionEventNotifier.sendNotification(event, null)
    }

    /**
     * @see WifiStateMachineContext.chooseNewWifi
     */
    override fun chooseNewWifi() {
        // Only the two tracker exceptions caught below become events. Any other exception from
        // chooseNewWifi propagates to the caller.
        try {
            val network = wifiNetworkTracker.chooseNewWifi()
            // The holder reads the network back under this key and passes it to onWifiChosen.
            callbackNotifier.notifyListener { listener ->
                listener.onEvent(WifiStateMachineEvent.WIFI_CHOSEN, createMap("EXTRA_NETWORK", network))
            }
        } catch (e: NoWifiConnectedException) {
            // The tracker found no Wi-Fi connection to choose from.
            callbackNotifier.notifyListener { listener ->
                listener.onEvent(WifiStateMachineEvent.NO_WIFI_CONNECTED, null)
            }
        } catch (e: OnlyForeignNetworksConnectedException) {
            // The tracker found only networks it treats as foreign.
            callbackNotifier.notifyListener { listener ->
                listener.onEvent(WifiStateMachineEvent.ONLY_FOREIGN_NETWORKS_CONNECTED, null)
            }
        }
    }

    /**
     * @see WifiStateMachineContext.markCurrentNetworkAsForeignNetwork
     */
    override fun markCurrentNetworkAsForeignNetwork() =
        wifiNetworkTracker.markCurrentNetworkAsForeignNetwork()
}
