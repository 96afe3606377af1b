/*
 * Supplies transport services by building a BluetoothTransportService from the given address, SPP
 * disconnect callback and SPP UUID.
 */
package com.sysalio.connected.sdk.internal.connectivity.transport

import java.util.UUID

internal class TransportServiceProviderImpl : TransportServiceProvider {

    override fun createBluetoothTransportService(
        address: String,
        sppDisconnectedCallback: SppDisconnectedCallback,
        sppUUID: UUID
    ): TransportService = BluetoothTransportService(address, sppDisconnectedCallback, sppUUID)
}
