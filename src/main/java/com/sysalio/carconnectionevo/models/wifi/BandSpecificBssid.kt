/*
 * Pairs a BSSID with one of three bands or UNRECOGNIZED.
 */
package com.sysalio.carconnectionevo.models.wifi

import wifi.Bssid

data class BandSpecificBssid(
    val bandFrequency: BandFrequency,
    val bssid: Bssid
) {
    enum class BandFrequency {
        Ghz24, Ghz5, Ghz6, UNRECOGNIZED
    }
}
