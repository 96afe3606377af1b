package com.sysalio.carconnectionevo

import app.socket.ConnectionDefaults

internal class ConnectionDefaultsProvider : () -> ConnectionDefaults {
    override fun invoke(): ConnectionDefaults = ConnectionDefaults()

    /**
     * Only the setup object is shared; ConnectionDefaults is constructed afresh on every invoke.
     */
    companion object {
        @JvmField
        val INSTANCE = ConnectionDefaultsProvider()
    }
}
