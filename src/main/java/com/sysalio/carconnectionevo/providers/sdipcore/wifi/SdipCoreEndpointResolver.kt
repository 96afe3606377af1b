/*
 * Turns discovery data into an Endpoint. The injected selector picks one of the advertised
 * addresses, and that address's host name is combined with the port and network from the discovery
 * data. resolveEndpoint logs the outcome and returns null when no address is selected.
 */
package com.sysalio.carconnectionevo.providers.sdipcore.wifi

import app.dependency.DependencyResolver
import com.sysalio.carconnectionevo.discovery.IpAddressSelector
import discovery.SdipCoreDiscoveryData
import logging.Logger

class SdipCoreEndpointResolver(private val sdipCoreInetAddressChooser: IpAddressSelector) {

    constructor(dependencyContainer: DependencyResolver) : this(
        dependencyContainer.resolve(IpAddressSelector::class.java)
    )

    fun resolveHostName(sdipCoreDiscoveryData: SdipCoreDiscoveryData): String? {
        // Returns null when the selector returns no address.
        return sdipCoreInetAddressChooser.selectAddress(sdipCoreDiscoveryData.inetAddresses)?.hostName
    }

    fun resolveEndpoint(sdipCoreDiscoveryData: SdipCoreDiscoveryData): Endpoint? {
        Logger.d("EVO: Try to resolve hostName from SdipCoreDiscoveryData ${sdipCoreDiscoveryData}")
        val hostName = resolveHostName(sdipCoreDiscoveryData)
        // Port and network are copied from the discovery data unchanged, so only a missing host
        // name can make the result null.
        return hostName?.let {
            val endpoint = Endpoint(
                hostName = it,
                port = sdipCoreDiscoveryData.port,
                network = sdipCoreDiscoveryData.network
            )
            Logger.d("EVO: WiFi Endpoint available: $endpoint")
            endpoint
        } ?: run {
            Logger.d("EVO: No WiFi Endpoint available. HostName is null.")
            null
        }
    }
}
