package com.sysalio.carconnectionevo

import app.socket.ClientSocketFactory

internal class ClientSocketFactoryProvider : () -> ClientSocketFactory {
    override fun invoke(): ClientSocketFactory = ClientSocketFactory()

    /**
     * Only the setup object is shared; ClientSocketFactory is constructed afresh on every invoke.
     */
    companion object {
        @JvmField
        val INSTANCE = ClientSocketFactoryProvider()
    }
}
