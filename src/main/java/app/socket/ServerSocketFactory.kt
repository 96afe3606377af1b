/*
 * Each call opens a new ServerSocket on the configured port and logs it. If the port is 0, the
 * system picks a free port.
 */
package app.socket

import logging.Logger
import java.net.ServerSocket

class ServerSocketFactory(val config: SocketConfig = SocketConfig(0)) {
    fun createServerSocket(): ServerSocket {
        // Throws IOException if the port cannot be bound.
        val serverSocket = ServerSocket(config.port)
        Logger.d("EVO: ServerSocketFactory created ServerSocket $serverSocket for port: ${config.port}")
        return serverSocket
    }
}
