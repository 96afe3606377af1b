package com.sysalio.connected.sdk.internal.connectivity.transport;

import android.os.Handler;

import java.io.IOException;

/**
 * A DeviceManager link to the head unit over one transport. State changes, reads, writes and
 * failures are posted to the registered handlers (what: 1 state, 2 read, 3 write, 5 connection
 * lost, 6 connection failed).
 */
public interface TransportService {
    void register(Handler handler);

    void connect();

    void stop();

    void write(byte[] out) throws IOException;

    TransportServiceType getTransportServiceType();
}
