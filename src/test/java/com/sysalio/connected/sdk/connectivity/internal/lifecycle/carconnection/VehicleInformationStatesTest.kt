/*
 * Runs the car connection state machine from the vehicle information state through brand check,
 * certificate lookup and ACL or JWT pairing, firing its events by hand. The connection context is
 * a dynamic proxy that records each called method name in calls. The notifier records each entered
 * state's class name in entered. Each test then asserts on what the states asked for and where
 * they moved. startAt must run first, since it sets the starting state and empties both lists.
 */
package com.sysalio.connected.sdk.connectivity.internal.lifecycle.carconnection

import com.sysalio.connected.sdk.connectivity.internal.lifecycle.StateMachineStateChangedNotifier
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.lang.reflect.InvocationHandler
import java.lang.reflect.Proxy
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The car connection state machine once the pairing service is connected: vehicle information,
 * brand check, client certificate, ACL or JWT pairing.
 */
@RunWith(RobolectricTestRunner::class)
class VehicleInformationStatesTest {
    /** What the states asked the connection context to do. */
    private val calls = CopyOnWriteArrayList<String>()

    /** The states the machine entered, by class name. */
    private val entered = CopyOnWriteArrayList<String>()

    /**
     * Each context call returns a default so the states can keep running: false, 0 and 0L for
     * primitive return types, null for the rest. A proxy that returns null for a primitive result
     * throws a NullPointerException when the value is unboxed.
     */
    private val context = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(CarConnectionContext::class.java),
        InvocationHandler { _, method, _ ->
            calls += method.name
            when (method.returnType) {
                java.lang.Boolean.TYPE -> false
                Integer.TYPE -> 0
                java.lang.Long.TYPE -> 0L
                else -> null
            }
        }) as CarConnectionContext

    private val machine = CarConnectionStateMachine(
        StateMachineStateChangedNotifier { state -> entered += state.javaClass.simpleName }, context)

    /**
     * Sets StateGetVehicleInformation directly, and entering it must start the vehicle information
     * check. Both lists are cleared afterwards, so each test sees only what its own events cause.
     */
    private fun startAt(aclPairingAllowed: Boolean) {
        machine.setState(StateGetVehicleInformation(machine, context, aclPairingAllowed))
        assertTrue(calls.contains("startCheckForVehicleInformation"))
        calls.clear()
        entered.clear()
    }

    @Test
    fun theRightBrandWithACertificateConnects() {
        startAt(aclPairingAllowed = true)
        machine.onVehicleInformationAvailable()
        // The whole list is compared, so the order counts: the check is stopped, then the vehicle
        // id is updated, then the brand is checked.
        assertEquals(listOf("stopCheckForVehicleInformation", "updateVehicleIdForIdc", "checkBrand"), calls.toList())
        machine.onCorrectCarBrand()
        assertEquals("checkForCertificate", calls.last())
        machine.onCertificateAvailable()
        assertEquals(listOf("StateConnected"), entered.toList())
        assertEquals("announceReadyForServiceConnections", calls.last())
    }

    @Test
    fun theWrongBrandDisconnects() {
        startAt(aclPairingAllowed = true)
        machine.onVehicleInformationAvailable()
        machine.onWrongCarBrand()
        assertEquals(listOf("StateDisconnecting"), entered.toList())
        assertTrue(calls.contains("closeConnections"))
    }

    @Test
    fun withoutACertificateAclPairingIsTriedWhereAllowed() {
        startAt(aclPairingAllowed = true)
        machine.onCorrectCarBrand()
        machine.onCertificateNotAvailable()
        assertEquals(listOf("StateDoAclPairing"), entered.toList())
        assertEquals("doAclPairing", calls.last())
        // The head unit does not implement ACL pairing: back to the vehicle information, JWT only.
        machine.onEtchMethodNotImplemented()
        // After the unimplemented-method event the machine enters StateGetVehicleInformation
        // again. A second missing certificate then asks for a JWT instead of trying ACL pairing
        // once more.
        assertEquals("StateGetVehicleInformation", entered.last())
        machine.onCertificateNotAvailable()
        assertEquals("sendJwtTokenRequired", calls.last())
    }

    @Test
    fun withoutACertificateAndWithoutAclPairingAJwtIsRequestedAndPaired() {
        startAt(aclPairingAllowed = false)
        machine.onCertificateNotAvailable()
        assertEquals("sendJwtTokenRequired", calls.last())
        machine.onJwtTokenRetrieved()
        assertEquals("doJwtPairing", calls.last())
        machine.onPairingSuccess()
        assertEquals(listOf("StateConnected"), entered.toList())
    }

    @Test
    fun aPairingErrorIsReportedAndDisconnects() {
        startAt(aclPairingAllowed = false)
        // A null error is accepted. The connection error is still sent and the machine enters
        // StateDisconnecting.
        machine.onPairingError(null)
        assertTrue(calls.contains("sendCarConnectionError"))
        assertEquals(listOf("StateDisconnecting"), entered.toList())
    }
}
