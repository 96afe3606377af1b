package com.sysalio.carconnectionevo.services.bluetooth.discovery

import com.sysalio.carconnectionevo.util.toHexString

/**
 * This data class contains the information parsed from a BLE advertisement.
 * @param pairable Parsed from the service data UUID, lowest bit of its third byte
 * @param version Parsed from the service data UUID, upper 7 bits of its third byte (0-127)
 * @param hashedHeadUnitIdentifier Parsed from the service data, the first 4 bytes of the hashed identifier.
 * @param salt Parsed from the service data, salt as unsigned short value.
 * @param psm Parsed from the service data UUID, its fourth byte.
 */
data class AdvertisementMessage(
    val pairable: Boolean,
    val version: Byte,
    val hashedHeadUnitIdentifier: List<Byte>,
    val salt: UShort,
    val psm: Byte
) {
    /**
     * psm prints as a signed Byte, so values from 0x80 up show as negative; version is always
     * 0-127.
     */
    override fun toString(): String = """
        Pairable: $pairable
        Version: $version
        Hashed HeadUnit Identifier: ${hashedHeadUnitIdentifier.toHexString()}
        Salt: $salt
        PSM: $psm
    """.trimIndent()
}
