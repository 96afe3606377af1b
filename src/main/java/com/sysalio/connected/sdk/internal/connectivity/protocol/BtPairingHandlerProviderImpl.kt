/*
 * Builds a BtPairingHandlerImpl from the caller's context wrapper, pairing receiver and SPP UUID,
 * plus a newly constructed BtAdapterWrapper on every call; IOException is declared and passed on
 * to the caller.
 */
package com.sysalio.connected.sdk.internal.connectivity.protocol

import com.sysalio.connected.sdk.util.BtAdapterWrapper
import com.sysalio.connected.sdk.util.ContextWrapper
import java.io.IOException
import java.util.UUID

internal class BtPairingHandlerProviderImpl : BtPairingHandlerProvider {
    @Throws(IOException::class)
    override fun createBtPairingHandler(
        context: ContextWrapper, pairingBroadcastReceiver: PairingBroadcastReceiver, sppUuid: UUID
    ): BtPairingHandler {
        return BtPairingHandlerImpl(context, pairingBroadcastReceiver, BtAdapterWrapper(), sppUuid)
    }
}
