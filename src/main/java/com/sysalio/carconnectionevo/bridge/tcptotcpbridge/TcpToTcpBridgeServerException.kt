/*
 * Wraps a failed copy in one direction, keeping the original cause.
 */
package com.sysalio.carconnectionevo.bridge.tcptotcpbridge

internal class TcpToTcpBridgeServerException(message: String, cause: Exception) : Exception(message, cause) {
}
