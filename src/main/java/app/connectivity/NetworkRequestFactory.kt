/*
 * Builds a Wi-Fi network request that only the network matching the given specifier can satisfy.
 */
package app.connectivity

import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.net.wifi.WifiNetworkSpecifier

class NetworkRequestFactory {

    fun buildNetworkRequest(specifier: WifiNetworkSpecifier): NetworkRequest {
        return NetworkRequest.Builder()
            .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
            .removeCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            .setNetworkSpecifier(specifier)
            .build()
    }
}
