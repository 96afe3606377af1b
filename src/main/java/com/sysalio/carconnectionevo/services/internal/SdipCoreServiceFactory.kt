/*
 * Builds an SdipCoreService for one host, port and optional network, with its own client provider
 * and channel factory, so each service opens its own channel.
 */
package com.sysalio.carconnectionevo.services.internal

import android.net.Network
import com.sysalio.carconnectionevo.providers.sdipcore.wifi.Endpoint
import java.util.UUID

class SdipCoreServiceFactory {

    fun createService(host: String, port: Int, network: Network?, headUnitId: UUID?): SdipCoreSessionManager {
        val endpoint = Endpoint(host, port, network)
        val clientProvider = SdipClientProvider(ManagedChannelFactory(), endpoint)
        return SdipCoreService(clientProvider, headUnitId)
    }
}
