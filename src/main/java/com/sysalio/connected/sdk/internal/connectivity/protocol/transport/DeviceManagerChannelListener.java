package com.sysalio.connected.sdk.internal.connectivity.protocol.transport;

/** Told when a DeviceManager channel is connected, lost or could not connect. */
public interface DeviceManagerChannelListener {
    void onReadyToStart();

    void onConnectionLost();

    void onConnectFailed();
}
