/*
 * Models the BLE-to-TCP bridge connection as a closed set of immutable states, and lets callers
 * read the server and device without matching each state themselves. The connecting, created and
 * reconnecting states carry the device, PSM, server and head unit id; the created and reconnecting
 * states add host and port, while the disconnected and failed states hold only an error and a
 * device.
 */
package com.sysalio.carconnectionevo.services.bluetooth.bletotcp

import android.bluetooth.BluetoothDevice
import com.sysalio.carconnectionevo.bridge.tcptoblebridge.TcpToBleBridgeServer
import logging.Logger2
import java.util.UUID

/**
 * Represents the different states of BLE to TCP bridging connection
 */
sealed class BridgeConnectionState2 {

    /** Device is not connected */
    data class Disconnected(val error: Throwable?, val device: BluetoothDevice?) : BridgeConnectionState2()

    /** Trying to open L2CAP bridge */
    data class ConnectingL2Cap(val device: BluetoothDevice, val psm: Int, val server : TcpToBleBridgeServer, val headUnitId: UUID?) : BridgeConnectionState2()

    /** L2Cap bridge created and TCP server running, directly ready for connection */
    data class L2CapBridgeCreated(val device: BluetoothDevice, val psm: Int, val server : TcpToBleBridgeServer, val host : String, val port: Int, val headUnitId: UUID?) : BridgeConnectionState2()

    /**
     * Has the same fields as L2CapBridgeCreated, so the host and port stay available during this
     * state.
     */
    data class ReconnectingBle(val device: BluetoothDevice, val psm: Int, val server : TcpToBleBridgeServer, val host : String, val port: Int, val headUnitId: UUID?) : BridgeConnectionState2()

    /** L2Cap connection failed*/
    data class ConnectionFailed(val error: Throwable?, val device: BluetoothDevice) : BridgeConnectionState2()

    /**
     * Disconnected and ConnectionFailed hold no server, so they log and return null; every other
     * state returns its own server.
     */
    fun getStateServer(): TcpToBleBridgeServer? {
        /**
         * The when is exhaustive over the sealed subclasses, so adding a subclass will not compile
         * until it is handled here and in getStateDevice.
         */
        return when(this) {
            is Disconnected, is ConnectionFailed -> {
                Logger2.logger.d("EVO: The current state is $this. Cannot get server")
                null
            }
            is ConnectingL2Cap -> server
            is L2CapBridgeCreated -> server
            is ReconnectingBle -> server
        }
    }

    /**
     * Only Disconnected can give null here, because it is the only state whose device is nullable.
     */
    fun getStateDevice(): BluetoothDevice? {
        return when(this) {
            is Disconnected -> device
            is ConnectionFailed -> device

            is ConnectingL2Cap -> device
            is L2CapBridgeCreated -> device
            is ReconnectingBle -> device
        }
    }
}
