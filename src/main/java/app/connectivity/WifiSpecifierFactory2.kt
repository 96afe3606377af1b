/*
 * Creates WPA2 Wi-Fi network specifiers from an SSID and passphrase, using the builder returned by
 * WifiSpecifierFactory.newBuilder().
 */
package app.connectivity

import android.net.MacAddress
import android.net.wifi.WifiNetworkSpecifier

class WifiSpecifierFactory2 {

    fun createSsidSpecifier(ssid: String, wpa2Key: String): WifiNetworkSpecifier {
        return WifiSpecifierFactory
            .newBuilder()
            .setSsid(ssid)
            .setWpa2Passphrase(wpa2Key)
            .build()
    }

    /**
     * Adding the BSSID restricts the match to the single access point with that hardware address,
     * not to any network with the same SSID.
     */
    fun createBssidSpecifier(ssid: String, wpa2Key: String, bssid: MacAddress): WifiNetworkSpecifier {
        return WifiSpecifierFactory
            .newBuilder()
            .setSsid(ssid)
            .setWpa2Passphrase(wpa2Key)
            .setBssid(bssid)
            .build()
    }
}
