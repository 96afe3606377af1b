package com.sysalio.carconnectionevo

import aw.a_2
import app.socket.ConnectionDefaults

internal class CarConnectionEvoDependenciesSetUp65 : a_2<ConnectionDefaults> {
    override fun invoke(): ConnectionDefaults = ConnectionDefaults()

    /**
     * Only the setup object is shared; ConnectionDefaults is constructed afresh on every invoke.
     */
    companion object {
        @JvmField
        val INSTANCE = CarConnectionEvoDependenciesSetUp65()
    }
}
