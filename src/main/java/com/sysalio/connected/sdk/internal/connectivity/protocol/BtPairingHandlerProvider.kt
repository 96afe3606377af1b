/*
 * Declares a factory for BtPairingHandler. The companion's createInstance gives the
 * BtPairingHandlerProviderImpl.
 */
package com.sysalio.connected.sdk.internal.connectivity.protocol

import com.sysalio.connected.sdk.util.ContextWrapper
import java.io.IOException
import java.util.UUID

/** Creates the [BtPairingHandler]. */
interface BtPairingHandlerProvider {
    /**
     * Lets Java callers see that creating the handler may throw IOException.
     */
    @Throws(IOException::class)
    fun createBtPairingHandler(
        context: ContextWrapper, pairingBroadcastReceiver: PairingBroadcastReceiver, sppUuid: UUID
    ): BtPairingHandler

    companion object {
        /**
         * Java calls this without Companion; every call builds a new provider.
         */
        @JvmStatic
        fun createInstance(): BtPairingHandlerProvider = BtPairingHandlerProviderImpl()
    }
}
