/*
 * Tracks the L2CAP bridge connection as four states, with accessors that read the server, device
 * or socket whatever the current state is.
 */
package com.sysalio.carconnectionevo.services.bluetooth.bletotcp

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothSocket
import com.sysalio.carconnectionevo.bridge.tcptoblebridge.TcpToBleBridgeServer
import java.util.UUID
import logging.Logger2

internal sealed class ConnectionState {

    /**
     * Only the connecting and bridge-created states hold a server, so the other two log the
     * current state and return null.
     */
    fun getStateServer(): TcpToBleBridgeServer? =
        when (this) {
            is Disconnected,
            is ConnectionFailed,
            -> {
                Logger2.logger.d("EVO: The current state is $this. Cannot get server")
                null
            }

            is ConnectingL2Cap -> server
            is L2CapBridgeCreated -> server
        }

    /**
     * Every state carries a device field, and only Disconnected allows it to be null.
     */
    fun getStateDevice(): BluetoothDevice? =
        when (this) {
            is Disconnected -> device
            is ConnectionFailed -> device
            is ConnectingL2Cap -> device
            is L2CapBridgeCreated -> device
        }

    /**
     * Follows the same split as getStateServer: a socket exists only while an L2CAP connection is
     * in progress or bridged.
     */
    fun getStateBtSocket(): BluetoothSocket? =
        when (this) {
            is Disconnected,
            is ConnectionFailed,
            -> {
                Logger2.logger.d("EVO: The current state is $this. Cannot get btSocket")
                null
            }
            is ConnectingL2Cap -> socket
            is L2CapBridgeCreated -> socket
        }

    data class Disconnected(val error: Throwable?, val device: BluetoothDevice?) :
        ConnectionState()

    data class ConnectingL2Cap(
        val device: BluetoothDevice,
        val socket: BluetoothSocket,
        val server: TcpToBleBridgeServer,
        val headUnitId: UUID?
    ) : ConnectionState()

    data class ConnectionFailed(val error: Throwable?, val device: BluetoothDevice) :
        ConnectionState()

    /**
     * Adds the host and port exposed by the bridge server on top of the connecting state's fields.
     */
    data class L2CapBridgeCreated(
        val device: BluetoothDevice,
        val socket: BluetoothSocket,
        val server: TcpToBleBridgeServer,
        val host: String,
        val port: Int,
        val headUnitId: UUID?
    ) : ConnectionState()
}
