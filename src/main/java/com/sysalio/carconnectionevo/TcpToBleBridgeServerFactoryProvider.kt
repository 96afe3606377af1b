/*
 * Creates a new TcpToBleBridgeServerFactory per call without a resolver; INSTANCE shares only the
 * provider, so each invoke yields a separate factory.
 */
package com.sysalio.carconnectionevo

import com.sysalio.carconnectionevo.bridge.tcptoblebridge.TcpToBleBridgeServerFactory

internal class TcpToBleBridgeServerFactoryProvider : () -> TcpToBleBridgeServerFactory {
    override fun invoke(): TcpToBleBridgeServerFactory = TcpToBleBridgeServerFactory()

    companion object {
        @JvmField
        val INSTANCE = TcpToBleBridgeServerFactoryProvider()
    }
}
