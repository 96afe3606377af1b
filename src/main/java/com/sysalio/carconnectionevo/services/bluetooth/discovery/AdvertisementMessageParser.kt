/*
 * Decodes a 6-byte service-data payload and its UUID into an AdvertisementMessage. Bytes 2 and 3
 * of the UUID give a flags byte and a PSM byte. The payload gives a 4-byte hashed identifier and a
 * big-endian 16-bit salt. A payload of any other size is rejected with IllegalArgumentException.
 */
package com.sysalio.carconnectionevo.services.bluetooth.discovery

import java.nio.ByteBuffer
import java.util.UUID

class AdvertisementMessageParser {

    fun parse(data: ByteArray, serviceDataUUID: UUID): AdvertisementMessage {
        // This check comes first so the fixed ranges in the companion object never index past the
        // array.
        if (data.size != EXPECTED_SERVICE_DATASIZE) {
            throw IllegalArgumentException(
                "ServiceData byte size of ${data.size} does not match the expected " +
                    "size of $EXPECTED_SERVICE_DATASIZE bytes."
            )
        }

        // Flags and PSM are carried in bytes 2 and 3 of the service data UUID
        val dataBytes = ByteBuffer.allocate(16)
            .putLong(serviceDataUUID.mostSignificantBits)
            .putLong(serviceDataUUID.leastSignificantBits)
            .array().copyOfRange(2, 4)

        val flagsByte = dataBytes[0]
        val psmByte = dataBytes[1]

        // For example, flags 0x0B gives version 5 from the upper seven bits and pairable true from
        // bit 0. The mask 127 removes sign-extension bits when the byte is negative.
        val version = (flagsByte.toInt().shr(1) and 127).toByte()
        val pairable = (flagsByte.toInt() and 1) == 1
        val hashedHeadUnitIdentifier = data.slice(hashedIdentifierRange)

        val saltRawBytes = data.slice(saltRange).toByteArray()
        // Each byte is masked with 255 to stop sign extension, so bytes 0x12 and 0xAB give 0x12AB,
        // which is 4779.
        val rawSalt = ((saltRawBytes[0].toInt() and 255) shl 8) or
            (saltRawBytes[1].toInt() and 255)

        return AdvertisementMessage(
            pairable = pairable,
            version = version,
            hashedHeadUnitIdentifier = hashedHeadUnitIdentifier,
            salt = rawSalt.toUShort(),
            psm = psmByte
        )
    }

    companion object {
        /**
         * The identifier range (0..3) and the salt range (4..5) together fill exactly these 6
         * bytes.
         */
        private const val EXPECTED_SERVICE_DATASIZE: Int = 6

        private val hashedIdentifierRange = 0..3

        private val saltRange = 4..5
    }
}
