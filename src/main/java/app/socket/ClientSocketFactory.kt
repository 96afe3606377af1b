package app.socket

import java.net.Socket

/**
 * Creates the unconnected client sockets that the bridges connect to the vehicle's services.
 */
class ClientSocketFactory {
    fun createSocket(): Socket = Socket()
}
