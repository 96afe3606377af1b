/*
 * Declares creation of Bluetooth transport services from an address, disconnect callback and SPP
 * UUID, plus a companion factory for the default implementation.
 */
package com.sysalio.connected.sdk.internal.connectivity.transport

import java.io.IOException
import java.util.UUID

internal interface TransportServiceProvider {
    @Throws(IOException::class)
    fun createBluetoothTransportService(
        address: String,
        sppDisconnectedCallback: SppDisconnectedCallback,
        sppUUID: UUID
    ): TransportService

    companion object {
        /**
         * Each call returns a new TransportServiceProviderImpl.
         */
        fun createTransportServiceProvider(): TransportServiceProvider = TransportServiceProviderImpl()
    }
}
