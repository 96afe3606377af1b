package com.sysalio.connected.sdk.connectivity.internal.wifi.network

import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.net.wifi.WifiNetworkSpecifier
import android.net.wifi.WifiNetworkSuggestion
import com.sysalio.connected.sdk.connectivity.transport.Bssid
import com.sysalio.connected.sdk.connectivity.transport.WifiCredentials

class NetworkRequestFactory() {
    fun getGenericWifiNetworkRequest(): NetworkRequest {
        // The builder asks for internet access by default; removing it lets Wi-Fi networks without
        // internet match this request.
        return NetworkRequest.Builder()
            .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
            .removeCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            .apply {
                addCapability(NetworkCapabilities.NET_CAPABILITY_FOREGROUND)
            }
            .build()
    }
    /**
     * creates a NetworkRequest object with a network specifier given the wifi credentials
     *
     * @param wifiCredentials the wifi credentials
     * @param is5GHzBandSupported whether the 5 GHz bssid is preferred
     * @return the created network build
     */
    fun getNetworkRequestForCredentials(
        wifiCredentials: WifiCredentials,
        is5GHzBandSupported: Boolean
    ): NetworkRequest {
        val bssids: Array<Bssid>? = wifiCredentials.bssids
        // The passphrase is always treated as WPA2; a null or empty bssids array leaves the
        // request matched by SSID alone.
        val wifiNetworkSpecifierBuilder = WifiNetworkSpecifier.Builder()
            .setSsid(wifiCredentials.ssid)
            .setWpa2Passphrase(wifiCredentials.wpa)

        /**
         * if the phone supports 5ghz we use that frequency
         * if the phone does not support 5ghz we use 2.4ghz
         *
         * without a mac address no bssid is specified at all
         */
        bssids?.let{
            // There is no fallback here: with 5 GHz support but no 5 GHz entry with a MAC address,
            // no BSSID is set, even if a 2.4 GHz one exists.
            if(is5GHzBandSupported){
                val targetBssid = bssids.firstOrNull {
                    it.bandFrequency == Bssid.BandFrequency.Ghz5
                }
                targetBssid?.let {
                    if(targetBssid.macAddress != null){
                        wifiNetworkSpecifierBuilder.setBssid(targetBssid.macAddress)
                    }
                }
            } else {
                val bssid24 = bssids.firstOrNull {
                    it.bandFrequency == Bssid.BandFrequency.Ghz24
                }
                bssid24?.let {
                    if(bssid24.macAddress != null){
                        wifiNetworkSpecifierBuilder.setBssid(bssid24.macAddress)
                    }
                }
            }
        }


        return NetworkRequest.Builder()
            .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
            .removeCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            .setNetworkSpecifier(wifiNetworkSpecifierBuilder.build())
            .build()
    }

    fun getNetworkSuggestionForCredentials(
        wifiCredentials: WifiCredentials
    ): WifiNetworkSuggestion {
        // Suggestions carry only SSID and passphrase, never a BSSID, whatever the credentials
        // hold.
        return WifiNetworkSuggestion.Builder().apply {
            setSsid(wifiCredentials.ssid)
            setWpa2Passphrase(wifiCredentials.wpa)
        }
        .build()
    }
}
