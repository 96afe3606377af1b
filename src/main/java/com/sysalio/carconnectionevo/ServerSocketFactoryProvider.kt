/*
 * Returns a new ServerSocketFactory per call; INSTANCE shares only this provider object, never a
 * socket factory.
 */
package com.sysalio.carconnectionevo

import app.socket.ServerSocketFactory

internal class ServerSocketFactoryProvider : () -> ServerSocketFactory {
    override fun invoke(): ServerSocketFactory = ServerSocketFactory()

    companion object {
        @JvmField
        val INSTANCE = ServerSocketFactoryProvider()
    }
}
