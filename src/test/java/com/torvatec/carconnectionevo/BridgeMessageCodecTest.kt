/*
 * Round-trips values through BridgeMessageCodec by encoding them to a buffer, rewinding it and
 * decoding it again. One test checks that bridge data classes and enums nested in a list come back
 * equal. The other changes one raw enum byte in the encoded bytes and expects null in its place
 * instead of a failure.
 */
package com.torvatec.carconnectionevo

import org.junit.Assert.assertEquals
import org.junit.Test

class BridgeMessageCodecTest {

    private fun roundTrip(value: Any?): Any? {
        val buffer = BridgeMessageCodec.encodeMessage(value)!!
        // Encoding leaves the position after the last byte written, so rewinding to zero makes the
        // decoder start at the first byte.
        buffer.rewind()
        return BridgeMessageCodec.decodeMessage(buffer)
    }

    @Test
    fun nestedBridgeTypesKeepTheirTagsOnTheWire() {
        val info = BridgeSdipCoreDiscoveryInfo(
            brand = BridgeVehicleBrand.MINI,
            generation = BridgeVehicleGeneration.IDC_EVO,
            huId = BridgeUuid(msb = 1L shl 40, lsb = -2L),
            version = "1.2",
            isRemoved = false,
            isStopped = true,
        )
        assertEquals(listOf(info, BridgeQuaroZoState(BridgePairingState.PAIRED, "VIN1")), roundTrip(listOf(info, BridgeQuaroZoState(BridgePairingState.PAIRED, "VIN1"))))
    }

    @Test
    fun enumRawValueWithoutConstantDecodesToNull() {
        val buffer = BridgeMessageCodec.encodeMessage(listOf(BridgeUserConsentState.UNKNOWN))!!
        // List tag, size, enum tag 130, Int type byte, then the raw value (little-endian).
        buffer.put(4, 99)
        buffer.rewind()
        assertEquals(listOf(null), BridgeMessageCodec.decodeMessage(buffer))
    }
}
