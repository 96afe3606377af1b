package com.sysalio.connected.sdk.connectivity.internal.wifi.network.connectionstate

import android.net.Network
import com.sysalio.connected.sdk.internal.connectivity.connectionstate.InternalConnectionEvent
import logging.Logger

/**
 * Finds out whether the phone's Wi-Fi is the car's: a connected network is chosen, its IPv4
 * address awaited, and its subnet checked. A network that gets no address in time, or whose
 * address is not in the car's subnet, is marked foreign and the next one is chosen. The state is
 * told to the car connection as an internal event.
 */
class WifiConnectionStateMachine(private val context: WifiStateMachineContext) {

    /** The state the machine is in; it starts stopped. */
    @Volatile
    var currentState: WifiConnectionBaseState = StateStopped()
        private set

    private fun transitionTo(state: WifiConnectionBaseState) {
        Logger.debug("WifiConnectionStateMachine: %s -> %s", currentState, state)
        currentState = state
        state.onEnter(context)
    }

    @Synchronized
    fun start() {
        if (currentState !is StateStopped) return
        if (context.isWifiConnected()) {
            transitionTo(StateChoosingWifi())
        } else {
            transitionTo(StateNoWifiConnected())
        }
    }

    @Synchronized
    fun stop() {
        context.stopIpv4Check()
        currentState = StateStopped()
    }

    @Synchronized
    fun onWifiConnected() {
        if (currentState is StateNoWifiConnected || currentState is StateForeignWifiConnected) {
            transitionTo(StateChoosingWifi())
        }
    }

    /**
     * A network went away; unless the machine is stopped another one is looked for. Leaving the
     * car's Wi-Fi is told to the car connection as WIFI_DISCONNECTED.
     */
    @Synchronized
    fun onWifiDisconnected(network: Network) {
        if (currentState is StateStopped) return
        context.stopIpv4Check()
        if (currentState is StateMguWifiConnected || currentState is StateIdcWifiConnected) {
            context.sendInternalConnectionEvent(InternalConnectionEvent.WIFI_DISCONNECTED)
        }
        transitionTo(StateChoosingWifi())
    }

    @Synchronized
    fun onNoWifiConnected() {
        if (currentState is StateStopped) return
        transitionTo(StateNoWifiConnected())
    }

    @Synchronized
    fun onOnlyForeignNetworksConnected() {
        if (currentState is StateStopped) return
        transitionTo(StateForeignWifiConnected())
    }

    @Synchronized
    fun onWifiChosen(network: Network) {
        if (currentState !is StateChoosingWifi) return
        transitionTo(StateCheckingIpv4())
    }

    @Synchronized
    fun onIpv4Available() {
        if (currentState !is StateCheckingIpv4) return
        context.stopIpv4Check()
        transitionTo(StateCheckingSubnet())
    }

    @Synchronized
    fun onIpv4CheckTimeout() {
        if (currentState !is StateCheckingIpv4) return
        context.markCurrentNetworkAsForeignNetwork()
        transitionTo(StateChoosingWifi())
    }

    @Synchronized
    fun onMguSubnet() {
        if (currentState !is StateCheckingSubnet) return
        transitionTo(StateMguWifiConnected())
    }

    @Synchronized
    fun onIdcSubnet() {
        if (currentState !is StateCheckingSubnet) return
        transitionTo(StateIdcWifiConnected())
    }

    @Synchronized
    fun onIncorrectSubnet() {
        if (currentState !is StateCheckingSubnet) return
        context.markCurrentNetworkAsForeignNetwork()
        transitionTo(StateChoosingWifi())
    }
}

/** A state of the [WifiConnectionStateMachine]; it acts on entry. */
abstract class WifiConnectionBaseState {
    open fun onEnter(context: WifiStateMachineContext) {}

    override fun toString(): String = javaClass.simpleName
}

class StateStopped : WifiConnectionBaseState()

class StateNoWifiConnected : WifiConnectionBaseState() {
    override fun onEnter(context: WifiStateMachineContext) =
        context.sendInternalConnectionEvent(InternalConnectionEvent.CONNECTED_TO_NO_WIFI)
}

class StateChoosingWifi : WifiConnectionBaseState() {
    override fun onEnter(context: WifiStateMachineContext) = context.chooseNewWifi()
}

class StateCheckingIpv4 : WifiConnectionBaseState() {
    override fun onEnter(context: WifiStateMachineContext) = context.startIpv4Check()
}

class StateCheckingSubnet : WifiConnectionBaseState() {
    override fun onEnter(context: WifiStateMachineContext) = context.doSubnetCheck()
}

/** Connected to a Wi-Fi network; which one the subclass says. */
open class StateWifiConnected : WifiConnectionBaseState()

class StateForeignWifiConnected : StateWifiConnected() {
    override fun onEnter(context: WifiStateMachineContext) =
        context.sendInternalConnectionEvent(InternalConnectionEvent.WIFI_FOREIGN_NETWORK_CONNECTED)
}

class StateMguWifiConnected : StateWifiConnected() {
    override fun onEnter(context: WifiStateMachineContext) =
        context.sendInternalConnectionEvent(InternalConnectionEvent.CONNECTED_TO_MGU_WIFI)
}

class StateIdcWifiConnected : StateWifiConnected() {
    override fun onEnter(context: WifiStateMachineContext) =
        context.sendInternalConnectionEvent(InternalConnectionEvent.CONNECTED_TO_IDC_WIFI)
}
