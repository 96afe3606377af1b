/*
 * Wraps a factory so that a real SocketAdapter is created only after a socket matches. Socket
 * matching is delegated to the factory, and both TLS calls go through selectDelegate, which builds
 * the delegate at most once under a lock.
 */
package app.tls

import javax.net.ssl.SSLSocket

/**
 * A [SocketAdapter] that lazily creates its delegate with a [SocketAdapterFactory] once a socket matches.
 */
internal class DelegatingSocketAdapter(private val socketAdapterFactory: SocketAdapterFactory) : SocketAdapter {

    private var delegate: SocketAdapter? = null

    override fun matchesSocket(sslSocket: SSLSocket): Boolean =
            socketAdapterFactory.matchesSocket(sslSocket)

    override fun getSelectedProtocol(sslSocket: SSLSocket): String? =
            selectDelegate(sslSocket)?.getSelectedProtocol(sslSocket)

    override fun configureTlsExtensions(sslSocket: SSLSocket, protocol: String?, protocols: List<Protocol>) {
        selectDelegate(sslSocket)?.configureTlsExtensions(sslSocket, protocol, protocols)
    }

    override val isSupported: Boolean
        get() = true

    /**
     * Once created, the delegate is returned for every later socket, matching or not; until then,
     * a socket the factory rejects yields null, so both TLS calls do nothing.
     */
    @Synchronized fun selectDelegate(socket: SSLSocket): SocketAdapter? {
        if (delegate == null && socketAdapterFactory.matchesSocket(socket)) {
            delegate = socketAdapterFactory.createDelegate(socket)
        }

        return delegate
    }

    interface SocketAdapterFactory {
        fun matchesSocket(sslSocket: SSLSocket): Boolean
        fun createDelegate(sslSocket: SSLSocket): SocketAdapter
    }
}
