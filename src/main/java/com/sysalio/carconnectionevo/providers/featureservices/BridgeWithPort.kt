/*
 * Holds a TCP-to-TCP bridge server together with its port as one value.
 */
package com.sysalio.carconnectionevo.providers.featureservices

import com.sysalio.carconnectionevo.bridge.tcptotcpbridge.TcpToTcpBridgeServer

internal data class BridgeWithPort(
    val bridge: TcpToTcpBridgeServer,
    val port: Int
)
