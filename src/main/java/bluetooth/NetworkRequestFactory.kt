/*
 * Builds a Wi-Fi NetworkRequest tied to the given specifier. Removing the INTERNET capability lets
 * a network without internet access satisfy the request.
 */
package bluetooth

import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.net.wifi.WifiNetworkSpecifier

class NetworkRequestFactory {

    fun createRequest(
        specifier: WifiNetworkSpecifier
    ): NetworkRequest {
        return NetworkRequest.Builder()
            .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
            .removeCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            .setNetworkSpecifier(specifier)
            .build()
    }
}
