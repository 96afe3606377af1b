/*
 * Runs HandshakeProtocol.performHandshake over byte-array streams. headUnitBytes writes the head
 * unit's length-delimited WelcomeMessage and, when asked, a ClientHelloResult after it. The bytes
 * the protocol writes are parsed back as a ClientHello. The protocol reports the head-unit id
 * through its first callback and completion through its second. The tests expect completion only
 * when the result message follows the hello.
 */
package com.sysalio.carconnectionevo.services.bluetooth.welcome

import com.sysalio.carconnectionevo.providers.InstallationIdProvider
import com.sysalio.carconnectionevo.providers.SharedPreferencesProvider
import com.sysalio.sdip.welcome.v1.ClientHello
import com.sysalio.sdip.welcome.v1.ClientHelloResult
import com.sysalio.sdip.welcome.v1.WelcomeMessage
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.util.UUID
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import proto.Uuid

@RunWith(RobolectricTestRunner::class)
class HandshakeProtocolTest {

    /**
     * The installation id lives in the Robolectric application's shared preferences, so this same
     * provider's installationUuid can be compared with the clientId that was sent.
     */
    private val installationId = InstallationIdProvider(SharedPreferencesProvider(RuntimeEnvironment.getApplication()))
    private val headUnitId = UUID.randomUUID()

    /** What the head unit sends over RFCOMM: its hello, then (optionally) the result for our hello. */
    private fun headUnitBytes(withResult: Boolean): ByteArrayInputStream {
        val out = ByteArrayOutputStream()
        (WelcomeMessage.newBuilder().setHeadUnitId(
            Uuid.newBuilder().setMsb(headUnitId.mostSignificantBits).setLsb(headUnitId.leastSignificantBits).build() as Uuid,
        ).build() as WelcomeMessage).writeDelimitedTo(out)
        if (withResult) {
            (ClientHelloResult.newBuilder().setResultCodeValue(0).build() as ClientHelloResult)
                .writeDelimitedTo(out)
        }
        return ByteArrayInputStream(out.toByteArray())
    }

    @Test
    fun handshakeReportsTheHeadUnitAndAnswersWithTheInstallationId() {
        val sent = ByteArrayOutputStream()
        val ids = mutableListOf<UUID>()
        var completed = false

        HandshakeProtocol(installationId).performHandshake(headUnitBytes(true), sent, { ids += it }, { completed = true })

        assertEquals(listOf(headUnitId), ids)
        assertEquals(true, completed)
        // writeDelimitedTo and parseDelimitedFrom pair up: each message is preceded by its varint
        // length, so exactly one ClientHello is read from the written bytes.
        assertEquals(installationId.installationUuid, ClientHello.parseDelimitedFrom(ByteArrayInputStream(sent.toByteArray())).clientId)
    }

    @Test
    fun handshakeWithoutResultDoesNotComplete() {
        var completed = false
        HandshakeProtocol(installationId).performHandshake(headUnitBytes(false), ByteArrayOutputStream(), {}, { completed = true })
        assertFalse(completed)
    }
}
