package com.sysalio.connected.sdk.internal.remoting;

import android.content.Context;

/**
 * Same provider over plain TCP, and without a socket binder.
 */
public class AppgatewayMockConnectionManagerProvider extends AppgatewayConnectionManagerProvider {

    public AppgatewayMockConnectionManagerProvider(final KeyStoreProvider keyStoreProvider,
                                                   final TrustStoreProvider trustStoreProvider,
                                                   final String address,
                                                   final int port,
                                                   final Context context) {
        // No socket binder is passed, so the base class receives null.
        super(keyStoreProvider, trustStoreProvider, address, port, context, null);
    }

    /**
     * Plain TCP connection string without TLS, with KeepAlive.count set to 4.
     */
    @Override
    public String getActiveConnectionStringTemplate() {
        return "tcp://%s:%d?Packetizer.maxPktSize=1048576&TcpTransport.noDelay=true&filter=KeepAlive,AppLogger&KeepAlive.delay=1&KeepAlive.count=4";
    }
}
