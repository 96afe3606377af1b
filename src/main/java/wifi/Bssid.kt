package wifi

import android.net.MacAddress

/**
 * The BSSID (MAC address) of one access point of the vehicle's Wi-Fi.
 */
data class Bssid(val macAddress: MacAddress) {
    fun toMacAddress(): MacAddress = macAddress
}
