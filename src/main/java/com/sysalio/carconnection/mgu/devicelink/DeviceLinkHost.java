/*
 * Contract for a named host that connects and disconnects, reports whether it is connected, sends
 * binary data under a filename, and accepts a channel, a listener registry and connection
 * listeners.
 */
package com.sysalio.carconnection.mgu.devicelink;

public interface DeviceLinkHost {
    void connect();

    void disconnect();

    String getHostName();

    boolean isConnected();

    void registerConnectionListener(DeviceLinkCallback callback);

    void sendBinaryData(byte[] data, String filename);

    void setChannel(DeviceLinkChannel channel);

    boolean unregisterConnectionListener(DeviceLinkCallback callback);

    void setListenerRegistry(DeviceLinkListenerRegistry registry);

}
