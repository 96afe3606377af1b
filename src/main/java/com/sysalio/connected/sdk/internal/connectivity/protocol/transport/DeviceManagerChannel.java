/*
 * Declares a message channel with two listener kinds. DeviceManagerServiceListener gets the
 * incoming messages, and DeviceManagerChannelListener gets link events; register and unregister
 * are overloaded on the two kinds.
 */
package com.sysalio.connected.sdk.internal.connectivity.protocol.transport;

import com.sysalio.connected.sdk.internal.connectivity.protocol.ConnectivityMessage;
import com.sysalio.connected.sdk.internal.connectivity.protocol.DeviceManagerServiceListener;
import com.sysalio.connected.sdk.internal.connectivity.transport.TransportServiceType;

/** Carries DeviceManager messages to and from the head unit over one transport. */
public interface DeviceManagerChannel {
    void register(DeviceManagerServiceListener listener);

    void unregister(DeviceManagerServiceListener listener);

    void register(DeviceManagerChannelListener callback);

    void unregister(DeviceManagerChannelListener callback);

    /**
     * Returns nothing; readiness or failure reaches the DeviceManagerChannelListener methods.
     */
    void connect();

    void close();

    void send(ConnectivityMessage msg);

    /**
     * Tells callers whether this channel runs over Bluetooth or Wi-Fi.
     */
    TransportServiceType getTransportServiceType();
}
