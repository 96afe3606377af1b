/*
 * Turns Wi-Fi credentials into a WPA/WPA2 personal WifiConfiguration, registers it with
 * WifiManager and, on request, enables it and triggers a reconnect. addNetwork builds the
 * configuration through getWifiConfiguration, which asks getBssidFrom for a BSSID, and then stores
 * the network id WifiManager hands back. addNetworkAndConnectIfWifiIsEnabled passes that stored
 * configuration to the Wi-Fi-enabled check and then to enableNetworkAndReconnect. Each failure
 * (Wi-Fi off, add refused, enable refused) is thrown as a WifiException with its own cause.
 */
package com.sysalio.connected.sdk.connectivity.internal.wifi.network

import android.net.MacAddress
import android.net.wifi.WifiConfiguration
import android.net.wifi.WifiManager
import com.sysalio.connected.sdk.connectivity.WifiService.WifiException
import com.sysalio.connected.sdk.connectivity.transport.Bssid
import com.sysalio.connected.sdk.connectivity.transport.WifiCredentials
import java.util.BitSet
import logging.Logger2

/**
 * establishes Wi-Fi connections through WifiManager network configurations on
 * pre API 29 Android systems
 */
internal class PreAndroid29WifiEstablisher(
    private val mWifiManager: WifiManager
) {
    /**
     * defines a number as the priority of the underlying wifi configuration
     *
     * the higher the priority the more prominent is the network within a list of multiple
     * available wifi configurations known to the connection to select from
     */
    private val wifiConfigPriority = 100

    @Throws(WifiException::class)
    private fun connectToNetworkIfWifiIsEnabled(
        wifiCredentials: WifiCredentials,
        networkConfiguration: WifiConfiguration
    ) {
        // The exception carries the unquoted SSID from the credentials, while later errors carry
        // the quoted SSID of the configuration.
        if (!mWifiManager.isWifiEnabled) {
            throw WifiException(
                WifiException.ExceptionCause.WIFI_DISABLED,
                wifiCredentials.ssid
            )
        }

        enableNetworkAndReconnect(networkConfiguration)
    }

    @Throws(WifiException::class)
    private fun enableNetworkAndReconnect(
        networkConfiguration: WifiConfiguration
    ) {
        // disableOthers = true disables every other configured network, so the device can only
        // associate with this one.
        val isConnected = mWifiManager.enableNetwork(
            /* netId = */ networkConfiguration.networkId,
            /* disableOthers = */ true
        )
        if (!isConnected) {
            throw WifiException(
                WifiException.ExceptionCause.ENABLE_WIFI_NETWORK_FAILED,
                networkConfiguration.SSID
            )
        }

        // Enabling alone does not start association, so reconnect is what kicks off the attempt;
        // its result is not checked.
        mWifiManager.reconnect()

        Logger2.info(
            "Successfully initiated connection attempt to network %s, bssid: %s with id %s",
            networkConfiguration.SSID,
            networkConfiguration.BSSID,
            networkConfiguration.networkId
        )
    }

    /**
     * Falls back to 2.4 GHz when 5 GHz is unsupported or has no usable entry; example: 5 GHz
     * supported, bssids [Ghz5 without MAC, Ghz24 with MAC X] gives X.
     */
    private fun getBssidFrom(wifiCredentials: WifiCredentials): MacAddress? {
        /**
         * select target bssid address by band frequency support
         */

        val bssids: Array<Bssid> = wifiCredentials.bssids ?: return null

        // The return statements inside apply leave getBssidFrom directly, because apply is inline.
        if (mWifiManager.is5GHzBandSupported()) {
            bssids.firstOrNull {
                it.bandFrequency == Bssid.BandFrequency.Ghz5
            }?.apply {
                    /**
                     * the 5 GHz bssid is only used if it has a MAC address,
                     * otherwise the 2.4 GHz bssid is tried
                     */
                    if (this.macAddress != null) {
                        return this.macAddress
                    }
                }
        }

        // Only the first 2.4 GHz entry is examined; if its MAC is null the result is null, even
        // when a later 2.4 GHz entry has a MAC.
        bssids.firstOrNull { it.bandFrequency == Bssid.BandFrequency.Ghz24 }?.apply {
            return if (this.macAddress != null) this.macAddress else null
        }

        return null
    }

    private fun getWifiConfiguration(
        wifiCredentials: WifiCredentials
    ): WifiConfiguration {

        val bssid: MacAddress? = getBssidFrom(wifiCredentials = wifiCredentials)

        val configuration = WifiConfiguration()
        // WifiConfiguration expects the SSID wrapped in double quotes; the same quoting on the key
        // marks it as an ASCII passphrase rather than a hex key.
        configuration.SSID = "\"" + wifiCredentials.ssid + "\""
        if (bssid != null) {
            configuration.BSSID = bssid.toString()
        }
        configuration.preSharedKey = "\"" + wifiCredentials.wpa + "\""
        // The configuration is added in disabled state; enableNetworkAndReconnect enables it later
        // by network id.
        configuration.status = WifiConfiguration.Status.DISABLED

        configuration.priority = wifiConfigPriority

        // Each BitSet field is created only when null, so bits are always set on an existing set.
        if (configuration.allowedProtocols == null) {
            configuration.allowedProtocols = BitSet()
        }
        // Allowing both RSN and WPA, with CCMP and TKIP ciphers below, accepts WPA2 as well as WPA
        // access points with a pre-shared key.
        configuration.allowedProtocols.set(WifiConfiguration.Protocol.RSN)

        // WPA security
        configuration.allowedProtocols.set(WifiConfiguration.Protocol.WPA)

        if (configuration.allowedKeyManagement == null) {
            configuration.allowedKeyManagement = BitSet()
        }
        configuration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK)

        if (configuration.allowedPairwiseCiphers == null) {
            configuration.allowedPairwiseCiphers = BitSet()
        }
        configuration.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP)
        configuration.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP)

        if (configuration.allowedGroupCiphers == null) {
            configuration.allowedGroupCiphers = BitSet()
        }
        configuration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP)
        configuration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP)

        return configuration
    }

    @Throws(WifiException::class)
    fun addNetwork(
        wifiCredentials: WifiCredentials
    ): WifiConfiguration {
        val configuration = getWifiConfiguration(wifiCredentials)
        // The returned id is written back so enableNetworkAndReconnect can address this
        // configuration.
        configuration.networkId = mWifiManager.addNetwork(
            configuration
        )

        // WifiManager returns -1 when it refuses to add the network.
        if (configuration.networkId == -1) {
            @Suppress("MaxLineLength")
            val errorMessage = "startConnectingToWifiNetwork failed. Could not add " +
                    "network with SSID: ${wifiCredentials.ssid} due to insufficient " +
                    "permissions. This happens if the given wifi credentials were added " +
                    "by hand or another app"
            throw WifiException(
                WifiException.ExceptionCause.ADD_NETWORK_FAILED,
                configuration.SSID,
                errorMessage
            )
        }

        return configuration
    }

    @Throws(WifiException::class)
    fun addNetworkAndConnectIfWifiIsEnabled(
        wifiCredentials: WifiCredentials
    ) {
        // addNetwork runs before the enabled check, so with Wi-Fi off the configuration is already
        // registered when WIFI_DISABLED is thrown.
        connectToNetworkIfWifiIsEnabled(
            wifiCredentials,
            addNetwork(
                wifiCredentials
            )
        )
    }
}
