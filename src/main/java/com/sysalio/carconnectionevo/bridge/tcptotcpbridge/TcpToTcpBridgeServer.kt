/*
 * Relays TCP traffic between local clients and a fixed remote address. start() gets a listening
 * socket from the server factory and launches an accept loop in a new coroutine scope. For each
 * accepted client, a child coroutine opens a socket from the client factory, binds it to the
 * optional Network, connects and pumps bytes both ways. serverSocket, scope and started are shared
 * between start(), stop() and the loop, and start() and stop() change them under a lock on the
 * instance. Calling start() twice without stop() in between throws.
 */
package com.sysalio.carconnectionevo.bridge.tcptotcpbridge

import android.net.Network
import logging.Logger2
import java.io.IOException
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.net.Socket
import java.util.concurrent.Executors
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.cancel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch
import app.socket.ClientSocketFactory
import app.socket.ServerSocketFactory
import app.dependency.DependencyResolver

/**
 * This class forwards all tcp traffic from a local port to a remote tcp port
 *
 * The corresponding server instance will act as a TCP server. Each incoming connection
 * results in a client connection to the remoteServerAddress.
 *
 * @param remoteServerAddress the remote address to forward to
 * @param network the network to bind the socket to the remote server to
 *
 */
class TcpToTcpBridgeServer internal constructor(
    private val remoteServerAddress: InetSocketAddress,
    private val network: Network?,
    private val coroutineContext: CoroutineContext,
    private val serverSocketFactory: ServerSocketFactory,
    private val clientSocketFactory: ClientSocketFactory,
    private val connectTimeout: Int
) {

    /**
     * Resolves both socket factories from the container and fixes the connect timeout at 5000 ms;
     * the default context is a new cached thread pool, so each blocking accept or copy can hold
     * its own thread.
     */
    constructor(remoteServerAddress: InetSocketAddress,
                network: Network?,
                coroutineContext: CoroutineContext = Executors.newCachedThreadPool().asCoroutineDispatcher(),
                dependencyContainer: DependencyResolver) : this(
        remoteServerAddress = remoteServerAddress,
        coroutineContext = coroutineContext,
        serverSocketFactory = dependencyContainer.resolve(ServerSocketFactory::class.java),
        clientSocketFactory = dependencyContainer.resolve(ClientSocketFactory::class.java),
        network = network,
        connectTimeout = 5_000,
    )

    private var serverSocket: ServerSocket? = null

    /**
     * Written under the lock by start() and stop() but read without it by the accept loop on a
     * dispatcher thread, so the write must be visible there.
     */
    @Volatile
    private var started = false

    private var scope: CoroutineScope? = null

    /**
     * Logs and rethrows accept failures so the accept loop decides what to do; closing the server
     * socket in stop() makes the blocked accept() throw here.
     */
    private fun acceptClient(serverSocket: ServerSocket): Socket {
        try {
            Logger2.logger.d("EVO: going to wait for incoming connections on $serverSocket for remote $remoteServerAddress ")
            val clientSocket = serverSocket.accept() // This blocks until a client connects
            Logger2.logger.d("EVO: accepted connection on $serverSocket: $clientSocket for remote $remoteServerAddress")
            return clientSocket
        } catch (e: IOException) {
            Logger2.logger.w("EVO: serverSocket.accept() $serverSocket for remote $remoteServerAddress threw exception $e", e)
            throw e
        }
    }

    /**
     * Returns only when both copy directions end, and the nested use blocks then close both
     * sockets. If one direction throws, the scope is cancelled, joinAll is interrupted, and
     * closing the sockets unblocks the other copy, which is blocked in I/O.
     */
    private suspend fun forwardStreams(incomingSocket: Socket, socketToRemoteServer: Socket) {
        coroutineScope {
            incomingSocket.use {
                socketToRemoteServer.use {
                    joinAll(
                        // Forward data from remote server to local client
                        launch {
                            try {
                                socketToRemoteServer.getInputStream().copyTo(incomingSocket.getOutputStream())
                                // Half-closes toward the local client once the remote sends EOF,
                                // so the client sees end of stream while its own upload may still
                                // be running.
                                incomingSocket.shutdownOutput()
                                Logger2.logger.d("EVO: Remote to local copy finished on remote port ${socketToRemoteServer.port}")
                            } catch (e: Exception) {
                                val msg = "Remote to local copy failed on remote port ${socketToRemoteServer.port} with $e"
                                Logger2.logger.w("EVO: $msg")
                                // Propagates out of coroutineScope into the per-connection catch
                                // in startBridge, which closes the sockets again.
                                throw TcpToTcpBridgeServerException(msg, e)
                            }
                        },
                        // Forward data from local client to remote server
                        launch {
                            try {
                                incomingSocket.getInputStream().copyTo(socketToRemoteServer.getOutputStream())
                                socketToRemoteServer.shutdownOutput()
                                Logger2.logger.d("EVO: local to remote copy finished on remote port ${socketToRemoteServer.port}")
                            } catch (e: Exception) {
                                val msg = "local to remote copy failed on remote port ${socketToRemoteServer.port} with $e"
                                Logger2.logger.w("EVO: $msg")
                                throw TcpToTcpBridgeServerException(msg, e)
                            }
                        }
                    )
                }
            }
        }
    }

    /**
     * Starts the TcpToTcpBridgeServer.
     * @return the listening port of the server socket. Clients connect to this port to reach the remote server behind this bridge.
     */
    fun start(): Int {
        // started is read outside the lock here, so this value is only informational.
        Logger2.logger.d("EVO: start() called. Is already started? $started")
        synchronized(this) {
            // check throws IllegalStateException when start() is called again before stop().
            check(!started) { "TcpToTcpBridge has already been started!" }
            return startServer()
        }
    }

    private fun startBridge(tcpServerSocket: ServerSocket) {
        // Logs exceptions that escape coroutines in this scope instead of passing them to the
        // default handler.
        val exceptionLogger = CoroutineExceptionHandler { _, throwable ->
            Logger2.logger.d(throwable)
        }
        scope = CoroutineScope(coroutineContext + exceptionLogger)
        scope!!.launch {
            // Exits after stop() clears started, but only once a pending accept returns or throws.
            while (started) {
                val clientSocket = try {
                    acceptClient(tcpServerSocket)
                } catch (e: IOException) {
                    Logger2.logger.e("EVO: Accept failed, stopping bridge", e)
                    // stop() cancels this same scope, and the return ends the loop right away.
                    stop()
                    return@launch
                }
                // Each connection gets its own child coroutine, so the loop goes straight back to
                // accept().
                launch {
                    val socketToRemoteServer: Socket = clientSocketFactory.createSocket()
                    try {
                        // Binding must happen before connect so the outgoing connection is routed
                        // over the given network; with null the system default route is used.
                        network.also {
                            Logger2.logger.d("trying to bind remoteSocket $socketToRemoteServer to network $it")
                            if (it != null) {
                                it.bindSocket(socketToRemoteServer)
                            } else {
                                Logger2.logger.w("EVO: network is null, cannot bind socket")
                            }
                        }

                        socketToRemoteServer.connect(remoteServerAddress, connectTimeout)
                        Logger2.logger.d("EVO: Connected to $remoteServerAddress")
                        forwardStreams(clientSocket, socketToRemoteServer)
                    } catch (e: Exception) {
                        Logger2.logger.e("EVO: Bridge to $remoteServerAddress failed with $e", e)
                        // forwardStreams may close the sockets but let's make sure to really close to not leak connections
                        clientSocket.close()
                        socketToRemoteServer.close()
                    }
                }
            }
        }
    }

    private fun startServer(): Int {
        // Set before the loop is launched so its first check of the while condition passes.
        started = true
        serverSocket = serverSocketFactory.createServerSocket()

        startBridge(serverSocket!!)

        // Callers learn the listening port from here, since the factory chooses it.
        return serverSocket!!.localPort
    }

    /**
     * Stops the TcpToTcpBridgeServer.
     */
    fun stop() {
        synchronized(this) {
            // Closing the socket makes the pending accept() throw, which ends the accept loop.
            serverSocket?.close()

            val message = "TcpToTcpBridge stopped"
            scope?.cancel(message)
            // Cleared so that a later start() builds a fresh scope.
            scope = null

            // Clearing the flag lets start() run again.
            started = false
            Logger2.logger.d("EVO: Stopped TcpToTcpBridge - isStarted: $started")
        }

    }
}
