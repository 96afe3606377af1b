/*
 * Feeds PairingService a hand-written stream of PairingResponse messages through a stub session
 * manager, then follows the results on the service's state flows and callbacks. Each test sends
 * answers with trySend and then waits, up to 60 seconds, for a state flow to reach the expected
 * value, since the service consumes the stream on Dispatchers.Default. A flow from consumeAsFlow
 * can be collected only once, so each test starts a single pairing on its own channel.
 */
package com.sysalio.carconnectionevo.services

import com.sysalio.carconnectionevo.models.pairing.UserConsentState
import com.sysalio.carconnectionevo.models.wifi.BandSpecificBssid.BandFrequency
import com.sysalio.carconnectionevo.services.internal.SdipCoreSessionManager
import com.sysalio.carconnectionevo.services.security.SimpleCertificateHolder
import com.sysalio.sdip.core.v1.SdipCore.PairingResponse
import com.sysalio.sdip.core.v1.SdipCore.PairingResponse.ExtendedSystemInformation
import com.sysalio.sdip.core.v1.SdipCore.PairingResponse.ExtendedSystemInformation.ConnectivityInfo
import com.sysalio.sdip.core.v1.SdipCore.PairingResponse.ExtendedSystemInformation.ConnectivityInfo.WifiInfo
import com.sysalio.sdip.core.v1.SdipCore.PairingResponse.PairingFailed
import com.sysalio.sdip.core.v1.SdipCore.PairingResponse.UserConsentChange
import com.sysalio.sdip.core.v1.SdipCore.SystemInformationResponse
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.consumeAsFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import proto.Uuid

/**
 * The pairing stream of a head unit, answer by answer: consent, the vehicle's identity and Wi-Fi,
 * the client certificate, and the end of the stream.
 */
@RunWith(RobolectricTestRunner::class)
class PairingServiceTest {
    /**
     * The head unit id the session reports; pairedHeadUnit is the id that later arrives in the
     * extended identity info as msb 0 and lsb 2.
     */
    private val sessionHeadUnit = UUID.fromString("00000000-0000-0000-0000-000000000001")
    private val pairedHeadUnit = UUID.fromString("00000000-0000-0000-0000-000000000002")
    /**
     * Unlimited capacity makes every trySend succeed, so answers queue up without suspending the
     * test thread.
     */
    private val stream = Channel<PairingResponse>(Channel.UNLIMITED)

    private val session = object : SdipCoreSessionManager {
        override fun getIpAddress() = "192.0.2.1"
        override fun setSecurityHandler(handler: SimpleCertificateHolder) {}
        override fun getHeadUnitId() = sessionHeadUnit
        override suspend fun startSession(): SystemInformationResponse = SystemInformationResponse.getDefaultInstance()
        override suspend fun sendData(message: ByteArray) = null
        override fun observeSession(token: String, capabilities: String, initializeConnection: Boolean): Flow<PairingResponse> =
            stream.consumeAsFlow()
    }

    /**
     * Blocks until the flow's current or a later value matches, and fails with a timeout after 60
     * seconds; first returns at once if the current value already matches.
     */
    private fun <T> StateFlow<T>.await(predicate: (T) -> Boolean): T = runBlocking { withTimeout(60_000) { first(predicate) } }

    /**
     * Polls every 10 ms for results that are set by callbacks rather than published on a flow.
     */
    private fun eventually(condition: () -> Boolean) =
        runBlocking { withTimeout(60_000) { while (!condition()) delay(10) } }

    private fun consent(state: UserConsentChange.ConsentState) =
        PairingResponse.newBuilder().setUserConsentChange(UserConsentChange.newBuilder().setCurrentState(state)).build()

    @Test
    fun followsConsentIdentityWifiAndTheEndOfTheStream() {
        val service = PairingService(session, Dispatchers.Default)
        var succeeded: PairingSuccessfulResult? = null
        var ended: PairingEndedResult? = null
        runBlocking { service.startPairing("jwt", "chain", false, { succeeded = it }, {}, { ended = it }) }

        stream.trySend(consent(UserConsentChange.ConsentState.PENDING))
        // Before any identity info arrives, the consent state carries the session's head unit id.
        assertEquals(sessionHeadUnit, service.getUserConsentState().await { it.state == UserConsentState.PENDING }.headUnitId)

        stream.trySend(PairingResponse.newBuilder().setExtendedSystemInformation(
            ExtendedSystemInformation.newBuilder()
                .setExtendedIdentityInfo(ExtendedSystemInformation.ExtendedIdentityInfo.newBuilder()
                    .setHeadUnitId(Uuid.newBuilder().setMsb(0).setLsb(2)).setVin("WBA0000000000001"))
                .setConnectivityInfo(ConnectivityInfo.newBuilder()
                    .addWifiInfos(WifiInfo.newBuilder().setSsid("car").setPassphrase("pw").setBssid("02:00:00:00:00:05").setBand(WifiInfo.WifiBand.BAND_5GHZ))
                    .addWifiInfos(WifiInfo.newBuilder().setSsid("car").setPassphrase("pw").setBssid("no mac").setBand(WifiInfo.WifiBand.BAND_2GHZ))),
        ).build())
        val accessPoints = service.getAccessPointCredentials().await { it != null }!!
        // BAND_5GHZ is mapped to Ghz5.
        assertEquals(BandFrequency.Ghz5, accessPoints[0].bandSpecificBssid!!.bandFrequency)
        assertNull(accessPoints[1].bandSpecificBssid)
        assertEquals("WBA0000000000001", service.getVehicleIdentification().await { it != null }!!.vin)

        stream.trySend(PairingResponse.newBuilder().setPairingSuccessful(
            PairingResponse.PairingSuccessful.newBuilder().setClientCert("cert").setClientKey("key")).build())
        stream.trySend(consent(UserConsentChange.ConsentState.GRANTED))
        // Once identity info has arrived, consent reports the head unit id from that info rather
        // than the session's.
        assertEquals(pairedHeadUnit, service.getUserConsentState().await { it.state == UserConsentState.GRANTED }.headUnitId)
        // The successful result is built with key before cert, the reverse of the message's order.
        assertEquals(PairingSuccessfulResult("key", "cert"), succeeded)

        // Closing the channel ends the flow; the service then reports GENERIC_ERROR, clears the
        // access point credentials and calls the ended callback.
        stream.close()
        service.getUserConsentState().await { it.state == UserConsentState.GENERIC_ERROR }
        assertNull(service.getAccessPointCredentials().await { it == null })
        eventually { ended != null }
    }

    @Test
    fun tooManyRequestsIsItsOwnConsentStateAndReachesTheFailureCallback() {
        val service = PairingService(session, Dispatchers.Default)
        var failure: PairingResult.WithReason? = null
        runBlocking { service.startPairing("jwt", "chain", true, {}, { failure = it }, {}) }

        stream.trySend(PairingResponse.newBuilder().setPairingFailed(
            PairingFailed.newBuilder().setReason(PairingFailed.PairingFailedReason.TOO_MANY_REQUESTS)).build())
        service.getUserConsentState().await { it.state == UserConsentState.TOO_MANY_REQUESTS }
        eventually { failure != null }
        // The protocol's TOO_MANY_REQUESTS reason is mapped to the service's own
        // PairingFailedReason enum.
        assertEquals(PairingFailedReason.TOO_MANY_REQUESTS, failure!!.reason)
    }
}
