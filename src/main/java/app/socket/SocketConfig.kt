package app.socket

/**
 * The port a server socket listens on; 0 lets the system pick a free one.
 */
data class SocketConfig(val port: Int)
