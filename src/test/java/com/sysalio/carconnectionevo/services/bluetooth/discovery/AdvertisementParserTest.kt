/*
 * Checks that AdvertisementParser turns service data plus a service UUID back into version,
 * pairable flag, PSM, salt and the hashed head-unit id. The service data is the salted hash from
 * HeadUnitIdHasher followed by two salt bytes. The second test expects five bytes of service data
 * to be rejected with IllegalArgumentException.
 */
package com.sysalio.carconnectionevo.services.bluetooth.discovery

import com.sysalio.carconnectionevo.util.HeadUnitIdHasher
import java.util.UUID
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class AdvertisementParserTest {

    private val headUnitId = UUID.fromString("6f1c2a3b-4d5e-4f60-8a9b-0c1d2e3f4a5b")

    @Test
    fun advertisementCarriesTheSaltedHeadUnitHashVersionPairableAndPsm() {
        val salt: Short = 0x12AB
        val hash = HeadUnitIdHasher().hashHeadUnitId(headUnitId, salt)
        // Byte 2 of the service data UUID: version 3 in the upper seven bits, pairable in bit 0;
        // byte 3: the L2CAP PSM 0x85.
        val serviceUuid = UUID.fromString("3348" + "0785" + "-d61a-4a3f-ab6d-f6156a4f7835")

        // The salt goes in big-endian: 0x12 then 0xAB comes back as message.salt 0x12AB, and
        // rehashing with it must give the same hash.
        val message = AdvertisementParser().parse(hash + byteArrayOf(0x12, 0xAB.toByte()), serviceUuid)

        assertTrue(message.pairable)
        assertEquals(3.toByte(), message.version)
        assertEquals(0x85.toByte(), message.psm)
        assertEquals(0x12AB.toUShort(), message.salt)
        assertEquals(HeadUnitIdHasher().hashHeadUnitId(headUnitId, message.salt.toShort()).toList(), message.hashedHeadUnitIdentifier)
        // Here byte 2 is 0x06 rather than 0x07. The upper seven bits still give version 3, but bit
        // 0 is clear, so pairable is false.
        assertFalse(AdvertisementMessageParser().parse(hash + byteArrayOf(0, 1), UUID.fromString("33480685-d61a-4a3f-ab6d-f6156a4f7835")).pairable)
    }

    @Test(expected = IllegalArgumentException::class)
    fun serviceDataOfAnotherLengthIsRejected() {
        AdvertisementParser().parse(ByteArray(5), headUnitId)
    }
}
