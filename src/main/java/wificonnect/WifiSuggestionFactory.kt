/*
 * Wraps one WPA2 network suggestion, built from the credentials, in an ACTION_WIFI_ADD_NETWORKS
 * intent, carried as the ArrayList that EXTRA_WIFI_NETWORK_LIST takes.
 */
package wificonnect

import android.content.Intent
import android.net.wifi.WifiNetworkSuggestion
import android.provider.Settings
import wifi.VehicleAccessPointCredentials

/**
 * Builds the intent of the system dialog that adds the vehicle's Wi-Fi network.
 */
class WifiSuggestionFactory {
    fun createConnectIntent(credentials: VehicleAccessPointCredentials): Intent {
        val suggestion = WifiNetworkSuggestion.Builder()
            .setSsid(credentials.ssid)
            .setWpa2Passphrase(credentials.passphrase)
        // A BSSID is set only when the credentials carry a band-specific one, which ties the
        // suggestion to that access point rather than to any access point with the SSID.
        credentials.bandSpecificBssid?.let { suggestion.setBssid(it.bssid.toMacAddress()) }
        return Intent(Settings.ACTION_WIFI_ADD_NETWORKS).putParcelableArrayListExtra(
            Settings.EXTRA_WIFI_NETWORK_LIST,
            arrayListOf(suggestion.build()),
        )
    }
}
