package com.sysalio.carconnectionevo.bridge.tcptoblebridge

import android.bluetooth.BluetoothSocket
import com.sysalio.carconnectionevo.services.bluetooth.bletotcp.BridgeException
import java.io.IOException
import java.net.ServerSocket
import java.net.Socket
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch
import logging.Logger
import app.socket.ServerSocketFactory
import app.socket.SocketConfig

/**
 * Bridges one TCP connection to a BluetoothSocket. The BluetoothSocket is
 * expected to be in a disconnected state when the instance is created.
 *
 * A call to #start connects the BLE socket, accepts a single TCP client and
 * copies any TCP data through to the BLE socket and vice versa. When one
 * input stream ends, the other socket is closed. No dedicated CLOSE signals
 * are sent.
 *
 * Each instance serves one connection only. Calling stop cancels the bridge.
 */
class TcpToBleBridgeServer(
    val bluetoothSocket: BluetoothSocket,
    val coroutineScope: CoroutineScope,
    val serverSocketFactory: ServerSocketFactory = ServerSocketFactory(SocketConfig(0)),
) {
    /**
     * Volatile so the unlocked read logged in start() sees writes from other threads, while check
     * and set happen under the lock.
     */
    @Volatile
    var started = false

    @Volatile
    private var listeningSocket: ServerSocket? = null

    @Throws(IOException::class)
    fun acceptConnection(socket: ServerSocket): Socket {
        try {
            val clientSocket = socket.accept()
            Logger.d("EVO: accepted connection on $socket: $clientSocket")
            return clientSocket
        } catch (e: IOException) {
            Logger.d("EVO: could not accept incoming connection on $socket: $e")
            // Rethrown after logging so the bridge coroutine fails and the enclosing use blocks
            // close every socket.
            throw e
        }
    }

    private fun bridgeDataBetween(tcpServerSocket: ServerSocket, bluetoothSocket: BluetoothSocket) {
        coroutineScope.launch {
            // Nested use blocks close the BLE socket, then the TCP client, then the server socket,
            // however the coroutine ends.
            tcpServerSocket.use {
                acceptConnection(tcpServerSocket).use { tcpSocket ->
                    bluetoothSocket.use {
                        val bleToTcp = launch {
                            bluetoothSocket.inputStream.copyTo(tcpSocket.outputStream)
                            // Closing the peer socket ends the opposite copy loop too, so joinAll
                            // returns rather than waiting on one open direction.
                            try {
                                tcpSocket.close()
                            } catch (_: IOException) {
                            }
                            Logger.d("EVO: TcpToBleBridgeServer: BLE input stream ended")
                        }
                        val tcpToBle = launch {
                            tcpSocket.inputStream.copyTo(bluetoothSocket.outputStream)
                            try {
                                bluetoothSocket.close()
                            } catch (_: IOException) {
                            }
                            Logger.d("EVO: TcpToBleBridgeServer: TCP input stream ended")
                        }
                        joinAll(bleToTcp, tcpToBle)
                        // Reached only after both directions have ended, so the bridge never
                        // completes normally.
                        throw BridgeException("TCP BLE socket streams ended unexpectedly")
                    }
                }
            }
        }
    }

    /**
     * Starts the bridge: connects the given BLE socket and creates a TCP
     * server socket which is available right after calling start.
     *
     * The existing BluetoothSocket parameter is expected to be in a
     * disconnected state prior to start.
     *
     * @return the port that TCP clients will be connecting to
     */
    @Throws(IOException::class)
    fun start(): Int {
        Logger.d("EVO: start() called. Is already started? $started")

        synchronized(this) {
            // A second start while started throws IllegalStateException.
            check(!started) { "TcpToBleBridge has already been started!" }
            return connectAndListen()
        }
    }

    @Throws(IOException::class)
    private fun connectAndListen(): Int {
        // Set before connecting, so a failed connect leaves the instance marked started until
        // stop() resets it.
        started = true
        // Created before the BLE connect so it can be closed when that connect fails.
        val serverSocket = serverSocketFactory.createServerSocket()
        listeningSocket = serverSocket

        try {
            bluetoothSocket.connect()
        } catch (e: IOException) {
            Logger.e("EVO: failed to connect to bluetooth socket $bluetoothSocket", e)
            serverSocket.close()
            throw e
        }

        // Accepting and copying run in a launched coroutine, so start() returns the port without
        // waiting for a client.
        bridgeDataBetween(serverSocket, bluetoothSocket)
        return serverSocket.localPort
    }

    fun stop() {
        // Cancels the whole shared scope, so any other work launched in it stops too.
        coroutineScope.cancel("TcpToBleBridge stopped")
        synchronized(this) {
            if (started) {
                // Blocking accept and read calls ignore cancellation, so the sockets are closed
                // to end them.
                try {
                    listeningSocket?.close()
                } catch (_: IOException) {
                }
                try {
                    bluetoothSocket.close()
                } catch (_: IOException) {
                }
            }
            started = false
            Logger.d("EVO: Stopped TcpToBleBridge - isStarted: $started")
        }
    }

    companion object
}
