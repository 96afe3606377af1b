package com.sysalio.carconnectionevo.services.bluetooth.discovery

import java.nio.ByteBuffer
import java.util.UUID

/**
 * The Parser for the [AdvertisementMessage]. This class is responsible for parsing the byte array of service data
 * together with the service data UUID of a BLE scan result.
 * The service data itself has 6 byte entries, that are structured as:
 *     - bytes 0-3: the hashed HeadUnit identifier
 *     - bytes 4-5: the salt (UShort value)
 * The service data UUID carries:
 *     - byte 2:   pairable value in the lowest bit, version value in the upper 7 bits
 *     - byte 3:   the psm
 */
class AdvertisementParser {
    companion object {
        private val hashedIdentifierRange = 0..3
        private val saltRange = 4..5
    }

    /**
     * Parses the given byte array of service data into a typed object.
     * @param data The byte array of the service data.
     * @param serviceDataUUID the serviceData UUID of a given BLE scan's ScanResult.ScanRecord<br>
     * @return An object that contains typed information.
     * @throws IllegalArgumentException if the size of {@param data} is unexpected
     */
    fun parse(data: ByteArray, serviceDataUUID: UUID): AdvertisementMessage {
        // Exactly 6 bytes are required: the fixed ranges below would read out of bounds on shorter
        // data and ignore extra bytes on longer data.
        if (data.size != 6) {
            throw IllegalArgumentException("ServiceData byte size of ${data.size} does not match the expected size of 6 bytes.")
        }

        // Rebuilds the UUID's 16 bytes in big-endian order, the ByteBuffer default, so indices 2
        // and 3 are the third and fourth bytes of its string form.
        val bb = ByteBuffer.allocate(16)
        bb.putLong(serviceDataUUID.mostSignificantBits)
        bb.putLong(serviceDataUUID.leastSignificantBits)
        val baseUUIDEntries = bb.array()

        val subByte = baseUUIDEntries.copyOfRange(2, 4)
        val psm = subByte[1]
        // Masking with 0x7f drops the sign bits that toInt adds to a negative byte. Example: 0x07
        // gives version 3 and pairable true.
        val versionByte = subByte[0].toInt() shr 1 and 0x7f
        val pairableByte = subByte[0].toInt() and 0x01
        val pairable = pairableByte == 1

        val hashedHeadUnitIdentifier =
            data
                .slice(hashedIdentifierRange)
        val saltByteArray = data.slice(saltRange).toByteArray()
        // Big-endian unsigned value; each byte is masked with 0xff to stop sign extension.
        // Example: 0x12, 0xAB gives 0x12AB = 4779.
        val salt = ((0xff and saltByteArray[0].toInt()) shl 8) or (0xff and saltByteArray[1].toInt())

        return AdvertisementMessage(
            pairable = pairable,
            version = versionByte.toByte(),
            hashedHeadUnitIdentifier = hashedHeadUnitIdentifier,
            salt = salt.toUShort(),
            psm = psm
        )
    }
}
