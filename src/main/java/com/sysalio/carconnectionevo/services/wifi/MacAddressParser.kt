package com.sysalio.carconnectionevo.services.wifi

import android.net.MacAddress

/**
 * Parses a MAC address string into a [MacAddress].
 */
class MacAddressParser {
    /**
     * MacAddress.fromString throws IllegalArgumentException for a malformed address.
     */
    fun parse(raw: String): MacAddress = MacAddress.fromString(raw)
}
