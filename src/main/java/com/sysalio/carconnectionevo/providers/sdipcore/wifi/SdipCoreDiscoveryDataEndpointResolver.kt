/*
 * Builds a WiFi Endpoint from SdipCore discovery data by asking the injected InetAddressSelector
 * for an IPv4 address among its inetAddresses, then pairing that address's host name with the
 * data's port and network; resolve logs and returns null when no address is chosen.
 */
package com.sysalio.carconnectionevo.providers.sdipcore.wifi

import com.sysalio.carconnectionevo.discovery.InetAddressSelector
import di.DependencyContainer
import discovery.SdipCoreDiscoveryData
import logging.Logger

class SdipCoreDiscoveryDataEndpointResolver(
    private val sdipCoreInetAddressChooser: InetAddressSelector
) {

    constructor(dependencyContainer: DependencyContainer) : this(
        sdipCoreInetAddressChooser = dependencyContainer.get(InetAddressSelector::class.java)
    )

    private fun resolveHostName(sdipCoreDiscoveryData: SdipCoreDiscoveryData): String? =
        sdipCoreInetAddressChooser
            .findIpv4Address(sdipCoreDiscoveryData.inetAddresses)
            ?.hostName

    fun resolve(sdipCoreDiscoveryData: SdipCoreDiscoveryData): Endpoint? {
        Logger.d("EVO: Try to resolve hostName from SdipCoreDiscoveryData $sdipCoreDiscoveryData")
        // A null host name skips Endpoint creation and falls through to the run block, which logs
        // and yields null.
        return resolveHostName(sdipCoreDiscoveryData)?.let { hostname ->
            Endpoint(hostname, sdipCoreDiscoveryData.port, sdipCoreDiscoveryData.network)
        }?.also {
            Logger.d("EVO: WiFi Endpoint available: $it")
        } ?: run {
            Logger.d("EVO: No WiFi Endpoint available. HostName is null.")
            null
        }
    }
}
