package com.sysalio.connected.sdk.connectivity.internal.wifi.network

import com.sysalio.connected.sdk.connectivity.WifiService
import com.sysalio.connected.sdk.connectivity.internal.wifi.network.tracker.WifiNetworkTracker
import com.sysalio.connected.sdk.connectivity.transport.WifiCredentials
import com.sysalio.connected.sdk.util.SdkVersionProvider
import logging.Logger2

internal class WifiNetworkConnectionManager(
    private val android29Establisher: Android29WifiEstablisher,
    private val preAndroid29Establisher: PreAndroid29WifiEstablisher,
    private val versionProvider: SdkVersionProvider,
    private val wifiNetworkTracker: WifiNetworkTracker
) {
    private var _lastConnectedSsid: String? = null
    /**
     * get ssid of last connected wifi
     */
    val lastConnectedSsid: String? get() = _lastConnectedSsid

    /**
     * The currently used Wi-Fi connection may only be overridden if the tracker
     * reports no non-foreign networks.
     *
     * @return true if we can override the currently used Wi-Fi connection
     */
    private fun canWeOverrideConnectedWifi(): Boolean {
        var result = false
        val foreignNetworkCount = wifiNetworkTracker.getNonForeignNetworksCount()

        // Override is allowed only when the tracker counts zero non-foreign networks; any such
        // network blocks it.
        if (foreignNetworkCount == 0) {
            result = true
        }
        return result
    }

    /**
     * returns an SSID of a connected Wi-Fi connection, if there is one
     */
    fun getConnectedWifi(): String? {
        return wifiNetworkTracker.getConnectedWifi()
    }
    /**
     * removes a wifi network that was suggested to the system by using wifiCredentials
     */
    fun removeSuggestedWifi(wifiCredentials: WifiCredentials) {
        // Without suggestion support this is a no-op; this check is separate from
        // areNetworkRequestsSupported used when connecting.
        if (versionProvider.areNetworkSuggestionsSupported()) {
            android29Establisher.removeSuggestedWifi(
                wifiCredentials = wifiCredentials
            )
        }
    }

    /**
     * We only try to connect to a Wi-Fi network, if no other Wi-Fi network is connected
     * or the connected one may be overridden.
     *
     * @param wifiCredentials the Wi-Fi credentials to be used for the connection.
     * @param forceRequest passed on to the network request on API 29 and above.
     */
    @Throws(WifiService.WifiException::class)
    fun startConnectingToWifiNetwork(
        wifiCredentials: WifiCredentials,
        forceRequest: Boolean
    ) {
        Logger2.info(
            "startConnectionToWifiNetwork (wifiNetworkTracker.isWifiConnected() = %s) " +
                "with %s",
            wifiNetworkTracker.isAnyWifiConnected(), wifiCredentials
        )

        // Invalid credentials return quietly: nothing is thrown and lastConnectedSsid keeps its
        // previous value.
        if (!wifiCredentials.isValid()) {
            Logger2.warn("The wifi credentials are either null or invalid: %s", wifiCredentials)
            return
        }

        // Recorded before any branch, so it holds the SSID of the last valid attempt even when
        // that attempt throws or is ignored.
        _lastConnectedSsid = wifiCredentials.ssid

        // Three outcomes: no Wi-Fi connected, connected but overridable, or connected and blocked,
        // which only logs.
        if (!wifiNetworkTracker.isAnyWifiConnected()) {
            // new Wi-Fi connection attempt
            if (versionProvider.areNetworkRequestsSupported()) {
                android29Establisher.makeWifiNetworkRequestAndAddSuggestion(
                    wifiCredentials = wifiCredentials,
                    forceConnect = forceRequest
                )
            } else {
                preAndroid29Establisher.addNetworkAndConnectIfWifiIsEnabled(wifiCredentials)
            }
        } else if (canWeOverrideConnectedWifi()) {
            // On older systems the override path only saves the configuration; unlike the first
            // branch it neither enables it nor reconnects.
            if (versionProvider.areNetworkRequestsSupported()) {
                // make new networkRequest oriented connection establishment
                android29Establisher.makeWifiNetworkRequestAndAddSuggestion(
                    wifiCredentials = wifiCredentials,
                    forceConnect = forceRequest
                )
            } else {
                // only the network configuration is added, no connection is initiated
                preAndroid29Establisher.addNetwork(wifiCredentials)
            }
        } else {
            Logger2.info(
                "startConnectingToWifiNetwork(%s) Ignored connection attempt, as" +
                    "we are already connected to a non foreign network.",
                wifiCredentials
            )
        }
    }

    fun startNetworkTracking() {
        wifiNetworkTracker.startMonitoring()
    }

    fun stopNetworkTracking() {
        wifiNetworkTracker.stopMonitoring()
    }
}
