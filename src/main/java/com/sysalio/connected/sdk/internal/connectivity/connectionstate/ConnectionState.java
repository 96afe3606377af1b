package com.sysalio.connected.sdk.internal.connectivity.connectionstate;

/** The state of a service connection. */
public enum ConnectionState {
    CONNECTING,
    CONNECTED,
    DISCONNECTING,
    DISCONNECTED
}
