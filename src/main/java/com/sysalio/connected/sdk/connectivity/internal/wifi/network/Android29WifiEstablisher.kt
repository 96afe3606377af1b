/*
 * Requests a Wi-Fi network for the given credentials through ConnectivityManager and also adds
 * those credentials as a WifiManager network suggestion. Requests are limited to one per sixty
 * seconds of uptime unless forced. The single callback object is unregistered before each new
 * request, so it is registered at most once. When a WifiNetworkFetcher is given, the callback
 * tells it to re-evaluate networks whenever one becomes available or is lost; otherwise a callback
 * without behaviour is used. The callback object also serves as the lock for the request state.
 */
package com.sysalio.connected.sdk.connectivity.internal.wifi.network

import android.net.ConnectivityManager
import android.net.Network
import android.net.wifi.WifiManager
import android.net.wifi.WifiNetworkSuggestion

import logging.Logger2

import com.sysalio.connected.sdk.connectivity.internal.wifi.network.tracker.WifiNetworkFetcher
import com.sysalio.connected.sdk.connectivity.transport.WifiCredentials
import com.sysalio.connected.sdk.util.SystemClockWrapper

private const val MILLISECONDS_SIXTY_SECONDS = 60000L

internal class Android29WifiEstablisher(
    private val networkRequestFactory: NetworkRequestFactory,
    private val systemClockWrapper: SystemClockWrapper,
    private val connectivityManager: ConnectivityManager?,
    private val wifiManager: WifiManager,
    wifiNetworkFetcher: WifiNetworkFetcher?
) {

    /**
     * One instance exists for the lifetime of this object. It is both passed to requestNetwork and
     * used as the monitor in makeWifiNetworkRequestAndAddSuggestion.
     */
    private val networkCallback = wifiNetworkFetcher?.let { NotifyingNetworkCallback(it) }
        ?: DummyNetworkCallback()

    private var isRegistered = false
    /**
     * Holds the uptime of the last accepted request. It is null until the first request, so that
     * first request always passes the time check.
     */
    private var timestampLastRequest: Long? = null

    private fun addSuggestion(credentials: WifiCredentials) {
        if (!credentials.ssid.isNullOrEmpty()) {
            val suggestions = createSuggestionList(credentials)
            val status = wifiManager.addNetworkSuggestions(suggestions)

            // Any status other than success is dropped without a log entry.
            if (status == WifiManager.STATUS_NETWORK_SUGGESTIONS_SUCCESS) {
                Logger2.info("Wifi %s was successfully added", credentials.ssid)
            }
        } else {
            Logger2.warn("Wifi could not be added to the List of suggested wifi." +
                    "WifiCredentials are empty: %s", credentials.ssid)
        }
    }

    private fun createSuggestionList(wifiCredentials: WifiCredentials):
            MutableList<WifiNetworkSuggestion> {
        val suggestions = mutableListOf<WifiNetworkSuggestion>()
        suggestions.add(
            networkRequestFactory
                .getNetworkSuggestionForCredentials(wifiCredentials)
        )
        return suggestions
    }

    private fun isLastRequestMoreThanSixtySecondsAgo(): Boolean {
        val now = systemClockWrapper.uptimeMillis()
        val tooMany =
            (timestampLastRequest == null || now > timestampLastRequest!! + MILLISECONDS_SIXTY_SECONDS)
        Logger2.debug(
            "lastRequestMoreThanSixtySecondsAgo(lastRequest: $timestampLastRequest, " +
                "now: $now) -> $tooMany"
        )
        return tooMany
    }

    private fun isAllowedToConnect(forceConnect: Boolean): Boolean {
        return if (forceConnect) {
            Logger2.debug("force connect is set, we do not check for last request timestamp")
            true
        } else {
            isLastRequestMoreThanSixtySecondsAgo()
        }
    }

    fun makeWifiNetworkRequestAndAddSuggestion(
        wifiCredentials: WifiCredentials,
        forceConnect: Boolean
    ) {
        synchronized(networkCallback) {
            if (connectivityManager != null) {
                if (isAllowedToConnect(forceConnect)) {
                    // The timestamp is set before the request is made, so a request that throws
                    // still starts a new sixty-second window.
                    timestampLastRequest = systemClockWrapper.uptimeMillis()

                    if (isRegistered) {
                        // ConnectivityManager rejects registering the same NetworkCallback twice,
                        // so the earlier request is released before this one is made.
                        connectivityManager.unregisterNetworkCallback(networkCallback)
                        isRegistered = false
                    }

                    // The band support flag is handed to the factory together with the credentials
                    // when the request is built.
                    val isWiFi5GhzBandSupported = wifiManager.is5GHzBandSupported()
                    val networkRequest = networkRequestFactory
                        .getNetworkRequestForCredentials(wifiCredentials, isWiFi5GhzBandSupported)
                    // Add the network request to the list of networks to watch
                    try {
                        connectivityManager.requestNetwork(networkRequest, networkCallback)
                        isRegistered = true
                    } catch (e: RuntimeException) {
                        // On failure isRegistered stays false, but the suggestion below is still
                        // added.
                        Logger2.logException(e, "makeWifiNetworkRequestAndAddSuggestion(%s) Exception while " +
                            "requesting Network", wifiCredentials)
                    }

                    addSuggestion(wifiCredentials)

                    Logger2.debug(
                        "Network requested (%s)",
                        wifiCredentials.ssid
                    )
                } else {
                    Logger2.debug("Do not establish connection to $wifiCredentials, as the required " +
                        "duration since the last request is not passed")
                }
            } else {
                Logger2.debug("could not request network as ConnectivityManager is unavailable")
            }
        }
    }

    fun removeSuggestedWifi(wifiCredentials: WifiCredentials) {
        // Builds the list through the same factory call used when adding, so the factory's
        // suggestion for these credentials is what gets removed.
        val suggestions = createSuggestionList(wifiCredentials)
        wifiManager.removeNetworkSuggestions(suggestions)
    }

    internal class NotifyingNetworkCallback(
        private val wifiNetworkFetcher: WifiNetworkFetcher
    ) : ConnectivityManager.NetworkCallback() {

        override fun onAvailable(network: Network) {
            Logger2.debug("onAvailable(%s)", network)
            // Both availability and loss trigger the same full re-check in the fetcher. The
            // Network argument is only logged, not passed on.
            wifiNetworkFetcher.notifyAboutConnectedAndDisconnectedNetworks()
        }

        override fun onLost(network: Network) {
            Logger2.debug("onLost(%s)", network)
            wifiNetworkFetcher.notifyAboutConnectedAndDisconnectedNetworks()
        }

        override fun onUnavailable() {
            // Nothing is done when the request cannot be satisfied, and isRegistered stays true.
            Logger2.debug("onUnavailable()")
        }
    }

    /**
     * Callback without own behaviour, used for the network request when no
     * [WifiNetworkFetcher] is given.
     */
    internal class DummyNetworkCallback : ConnectivityManager.NetworkCallback()
}
