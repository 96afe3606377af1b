package com.sysalio.carconnectionevo

import aw.a_2
import app.socket.ServerSocketFactory

internal class CarConnectionEvoDependenciesSetUp64 : a_2<ServerSocketFactory> {
    override fun invoke(): ServerSocketFactory = ServerSocketFactory()

    /**
     * INSTANCE reuses only this setup object; each invoke makes a new ServerSocketFactory.
     */
    companion object {
        @JvmField
        val INSTANCE = CarConnectionEvoDependenciesSetUp64()
    }
}
