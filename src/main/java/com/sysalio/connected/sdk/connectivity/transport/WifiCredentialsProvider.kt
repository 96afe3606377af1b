/*
 * Turns a map of message parameters into WifiCredentials, and holds no state.
 * tryCreateWifiCredentials is the public entry: a non-empty BSSID under either band key selects
 * the V2 path, and otherwise V1 is used. V2 prefers the 2.4 GHz SSID and key, falls back to 5 GHz,
 * and attaches the parsed BSSIDs. Any IllegalArgumentException from V2 is rethrown as a
 * WifiException with cause WRONG_WIFI_CREDENTIALS.
 */
package com.sysalio.connected.sdk.connectivity.transport

import android.net.MacAddress

import logging.Logger

import com.sysalio.connected.sdk.connectivity.WifiService

class WifiCredentialsProvider {


    @Throws(WifiService.WifiException::class)
    private fun createV1WifiCredentials(messageParameters: Map<String, Any?>): WifiCredentials {
        // A missing or non-String value becomes null through the safe cast. V1 passes both values
        // on unchecked and ignores all 5 GHz keys.
        val ssid = messageParameters["EXTRA_SSID_2_4_GHZ"] as? String
        val wpa2Key = messageParameters["EXTRA_WPA2KEY_2_4_GHZ"] as? String
        return WifiCredentials(ssid, wpa2Key, null)
    }

    @Suppress("ThrowsCount")
    @Throws(WifiService.WifiException::class)
    private fun createV2WifiCredentials(messageParameters: Map<String, Any?>): WifiCredentials {
        val ssid5Ghz = messageParameters["EXTRA_SSID_5_0_GHZ"] as? String
        val ssid2_4Ghz = messageParameters["EXTRA_SSID_2_4_GHZ"] as? String
        val wpa5GhzKey = messageParameters["EXTRA_WPA2KEY_5_0_GHZ"] as? String
        val wpa24GhzKey = messageParameters["EXTRA_WPA2KEY_2_4_GHZ"] as? String
        val bssid24Ghz = messageParameters["EXTRA_BSSID_2_4_GHZ"] as? String
        val bssid5Ghz = messageParameters["EXTRA_BSSID_5_0_GHZ"] as? String

        val bssids = ArrayList<Bssid>()

        // The 2.4 GHz entry is added first when both bands are present. MacAddress.fromString
        // throws IllegalArgumentException on a malformed string, and the caller maps that to
        // WifiException.
        if (!bssid24Ghz.isNullOrEmpty()) {
            val bssid2_4Mac = MacAddress.fromString(bssid24Ghz)
            bssids.add(Bssid(Bssid.BandFrequency.Ghz24, bssid2_4Mac))

        }

        if (!bssid5Ghz.isNullOrEmpty()) {
            val bssid5Mac = MacAddress.fromString(bssid5Ghz)
            bssids.add(Bssid(Bssid.BandFrequency.Ghz5, bssid5Mac))
        }

        // SSID and key are chosen independently, so they can come from different bands. For
        // example, an empty 2.4 GHz SSID with 5 GHz SSID "CarNet" gives "CarNet".
        val ssid = when {
            !ssid2_4Ghz.isNullOrEmpty() -> ssid2_4Ghz
            !ssid5Ghz.isNullOrEmpty() -> ssid5Ghz
            else -> throw IllegalArgumentException(
                    "Could not parse SSID from $messageParameters")
        }

        val wpa2Key = when {
            !wpa24GhzKey.isNullOrEmpty() -> wpa24GhzKey
            !wpa5GhzKey.isNullOrEmpty() -> wpa5GhzKey
            else -> throw IllegalArgumentException(
                    "Could not parse WPA2Key from $messageParameters")
        }

        // in case there are no bssid, the credentials carry no bssids, as with V1
        val wifiCredentials = when {
            bssids.isEmpty() -> WifiCredentials(ssid, wpa2Key, null)
            else -> WifiCredentials(ssid, wpa2Key, bssids.toTypedArray())
        }
        Logger.d("Created wifi credentials for SSID $ssid with ${bssids.size} bssid(s)")
        return wifiCredentials
    }

    /**
     * Tries to create WifiCredentials from the given message parameters.
     *
     * The type of wifi credentials depends on whether bssids of the access points have been
     * provided.
     *
     * * [WifiCredentials] without bssids if no bssid is provided
     * * [WifiCredentials] with BSSID / Frequency (MAC:24 or 5 gHz) info if bssids are provided
     * in extras
     *
     */
    @Throws(WifiService.WifiException::class)
    fun tryCreateWifiCredentials(messageParameters: Map<String, Any?>): WifiCredentials {

        Logger.d("Try create wifi credentials from ${messageParameters.keys}")

        val bssid5Ghz: String? = messageParameters["EXTRA_BSSID_5_0_GHZ"] as? String
        val bssid2_4Ghz: String? = messageParameters["EXTRA_BSSID_2_4_GHZ"] as? String

        // An empty string counts as absent here, matching the V2 checks, so V2 always has at least
        // one BSSID to parse.
        val hasBssidInfo =
                !bssid5Ghz.isNullOrEmpty() || !bssid2_4Ghz.isNullOrEmpty()

        return if (hasBssidInfo) {

            try {
                createV2WifiCredentials(messageParameters)
            } catch (e: IllegalArgumentException) {
                // Only the 2.4 GHz SSID is reported, so it may be null even when a 5 GHz SSID was
                // present.
                val ssid = messageParameters["EXTRA_SSID_2_4_GHZ"] as? String
                throw WifiService.WifiException(WifiService.WifiException.ExceptionCause.WRONG_WIFI_CREDENTIALS,
                        ssid,
                        "Failed to generate Wifi credentials for message parameters ${messageParameters.keys}")
            }
        } else {
            createV1WifiCredentials(messageParameters)
        }
    }

}
