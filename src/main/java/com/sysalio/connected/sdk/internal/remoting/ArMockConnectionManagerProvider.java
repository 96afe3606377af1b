package com.sysalio.connected.sdk.internal.remoting;

import android.content.Context;

import org.apache.etch.bindings.java.transport.OnDataTransportObserver;

/**
 * AR provider over plain TCP. Unlike the App Gateway mock, it still passes the socket binder and
 * the bandwidth observer through.
 */
public class ArMockConnectionManagerProvider extends ArConnectionManagerProvider {

    /**
     * Creates a new ArMockConnectionManagerProvider instance
     * @param keyStoreProvider Key store provider
     * @param trustStoreProvider Trust store provider
     * @param address Etch server address
     * @param port Etch server port
     * @param context Application context
     * @param socketFactory socket binder
     * @param dataTransportObserver the bandwidth observer
     */
    public ArMockConnectionManagerProvider(KeyStoreProvider keyStoreProvider, TrustStoreProvider trustStoreProvider, String address,
                                           int port, Context context, SocketBinder socketFactory,
                                           OnDataTransportObserver dataTransportObserver) {
        // All arguments are passed unchanged.
        super(keyStoreProvider, trustStoreProvider, address, port, context, socketFactory, dataTransportObserver);
    }

    /**
     * Plain TCP connection string without TLS, with KeepAlive.count set to 4.
     */
    @Override public String getActiveConnectionStringTemplate() {
        return "tcp://%s:%d?Packetizer.maxPktSize=1048576&TcpTransport.noDelay=true&filter=KeepAlive,AppLogger&KeepAlive.delay=1&KeepAlive.count=4";
    }
}
