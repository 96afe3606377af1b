/*
 * Checks that EvreZaMessageCodec returns key and pairing messages unchanged, and that
 * RequiredOSVersionMessage.fromList widens Int fields to Long.
 */
package com.torvatec.evreza.key

import org.junit.Assert.assertEquals
import org.junit.Test

class EvreZaMessageCodecTest {
    /**
     * rewind sets the buffer's position back to 0, so decodeMessage reads from the first byte.
     */
    private fun roundTrip(value: Any?): Any? =
        EvreZaMessageCodec.decodeMessage(EvreZaMessageCodec.encodeMessage(value).also { it.rewind() })

    @Test
    fun keyMessageWithNestedEnumsAndCapabilitiesSurvivesTheChannel() {
        val key = EvreZaMessage(
            keyId = "key-1",
            carReaderId = "reader-1",
            evreZaType = EvreZaType.FRIEND,
            isDefaultKey = true,
            wirelessCapabilities = listOf(EvreZaWirelessCapability(EvreZaWirelessCapabilityItem.UWB)),
            pairingState = EvreZaPairingState.REQUIRES_ACTIVATION,
        )
        // Wrapping the key in a list also covers a list of custom messages holding nested enums
        // and a capability list.
        assertEquals(listOf(key), roundTrip(listOf(key)))
        assertEquals(
            EvreZaPairingInfoMessage(pairingError = EvreZaPairingError.WRONG_PASSWORD),
            roundTrip(EvreZaPairingInfoMessage(pairingError = EvreZaPairingError.WRONG_PASSWORD)),
        )
    }

    @Test
    fun smallNumbersComeBackAsLongs() {
        // Dart sends small ints as 32-bit values; fromList widens them.
        assertEquals(RequiredOSVersionMessage(12L, null, 3L), RequiredOSVersionMessage.fromList(listOf(12, null, 3)))
    }
}
