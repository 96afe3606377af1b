/*
 * Reuses all pairing wiring but connects over plain TCP without a socket binder, changing only the
 * connection string template.
 */
package com.sysalio.connected.sdk.internal.remoting;

import android.content.Context;

import com.sysalio.connected.sdk.internal.remoting.security.model.PairingConfiguration;

public class PairingMockConnectionManagerProvider extends PairingConnectionManagerProvider {

    public PairingMockConnectionManagerProvider(PairingConfiguration pairingConfig,
                                                String address,
                                                int port,
                                                Context context) {
        super(pairingConfig, address, port, context, null);
    }

    @Override
    public String getActiveConnectionStringTemplate() {
        // Same address and port placeholders as the parent, with no TLS option.
        return "tcp://%s:%d?Packetizer.maxPktSize=1048576" +
               "&TcpTransport.noDelay=true" + "&filter=KeepAlive,AppLogger&KeepAlive.delay=1" +
               "&KeepAlive.count=4";
    }
}
