/*
 * Steps the Wi-Fi connection state machine through choosing a network, waiting for an IPv4 address
 * and checking the subnet. RecordingContext logs each action the states ask for in calls and each
 * event they send in events. Its wifiConnected flag decides where start leads: to choosing a
 * network when true, to StateNoWifiConnected when false.
 */
package com.sysalio.connected.sdk.connectivity.internal.wifi.network.connectionstate

import android.net.Network
import com.sysalio.connected.sdk.internal.connectivity.connectionstate.InternalConnectionEvent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class WifiConnectionStateMachineTest {

    private class RecordingContext(var wifiConnected: Boolean) : WifiStateMachineContext {
        val calls = mutableListOf<String>()
        val events = mutableListOf<InternalConnectionEvent>()
        override fun stopIpv4Check() { calls += "stopIpv4Check" }
        override fun startIpv4Check() { calls += "startIpv4Check" }
        override fun sendInternalConnectionEvent(event: InternalConnectionEvent) { events += event }
        override fun isWifiConnected() = wifiConnected
        override fun chooseNewWifi() { calls += "chooseNewWifi" }
        override fun doSubnetCheck() { calls += "doSubnetCheck" }
        override fun markCurrentNetworkAsForeignNetwork() { calls += "markForeign" }
    }

    /**
     * The machine receives this handle, but no method of the recording context takes a network, so
     * its value does not matter to the assertions.
     */
    private val network = Network(1)

    @Test
    fun chosenWifiWithAddressInTheMguSubnetIsReportedAsMguWifi() {
        val context = RecordingContext(wifiConnected = true)
        val machine = WifiConnectionStateMachine(context)

        machine.start()
        machine.onWifiChosen(network)
        machine.onIpv4Available()
        machine.onMguSubnet()

        // The IPv4 check starts after a network is chosen and stops before the subnet check
        // begins.
        assertEquals(listOf("chooseNewWifi", "startIpv4Check", "stopIpv4Check", "doSubnetCheck"), context.calls)
        assertTrue(machine.currentState is StateMguWifiConnected)
        assertEquals(listOf(InternalConnectionEvent.CONNECTED_TO_MGU_WIFI), context.events)
    }

    @Test
    fun networkOutsideTheCarSubnetOrWithoutAddressIsMarkedForeignAndTheNextOneChosen() {
        val context = RecordingContext(wifiConnected = true)
        val machine = WifiConnectionStateMachine(context)
        machine.start()
        machine.onWifiChosen(network)
        // A timeout without an address marks the network as foreign, just as a wrong subnet does
        // later. That is why markForeign is counted twice.
        machine.onIpv4CheckTimeout()
        machine.onWifiChosen(network)
        machine.onIpv4Available()
        machine.onIncorrectSubnet()

        assertEquals(2, context.calls.count { it == "markForeign" })
        assertTrue(machine.currentState is StateChoosingWifi)
        machine.onOnlyForeignNetworksConnected()
        assertEquals(listOf(InternalConnectionEvent.WIFI_FOREIGN_NETWORK_CONNECTED), context.events)
    }

    @Test
    fun withoutWifiTheMachineWaitsAndIgnoresEventsOfOtherStates() {
        val context = RecordingContext(wifiConnected = false)
        val machine = WifiConnectionStateMachine(context)
        machine.start()
        // These events belong to later states. In StateNoWifiConnected they start no check and
        // send no event.
        machine.onIpv4Available()
        machine.onMguSubnet()

        assertTrue(machine.currentState is StateNoWifiConnected)
        assertEquals(listOf(InternalConnectionEvent.CONNECTED_TO_NO_WIFI), context.events)
        machine.onWifiConnected()
        assertEquals(listOf("chooseNewWifi"), context.calls)
        machine.stop()
        // Once stopped, the machine stays in StateStopped when a disconnect arrives.
        machine.onWifiDisconnected(network)
        assertTrue(machine.currentState is StateStopped)
    }
}
