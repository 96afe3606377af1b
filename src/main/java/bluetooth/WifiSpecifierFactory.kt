/*
 * Builds WPA2 WifiNetworkSpecifiers from a network name and passphrase. The BSSID variant also
 * pins the request to one access point's MAC address, rather than any access point with that SSID.
 */
package bluetooth

import android.net.MacAddress
import android.net.wifi.WifiNetworkSpecifier

class WifiSpecifierFactory {

    fun createSpecifier(
        ssid: String,
        wpa2Key: String
    ): WifiNetworkSpecifier {
        return WifiNetworkSpecifier.Builder()
            .setSsid(ssid)
            .setWpa2Passphrase(wpa2Key)
            .build()
    }

    fun createBssidSpecifier(
        ssid: String,
        wpa2Key: String,
        bssid: MacAddress
    ): WifiNetworkSpecifier {
        return WifiNetworkSpecifier.Builder()
            .setSsid(ssid)
            .setWpa2Passphrase(wpa2Key)
            .setBssid(bssid)
            .build()
    }
}
