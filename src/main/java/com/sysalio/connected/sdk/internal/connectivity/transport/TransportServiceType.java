package com.sysalio.connected.sdk.internal.connectivity.transport;

/** The transport a DeviceManager link runs over. */
public enum TransportServiceType {
    BLUETOOTH,
    WIFI
}
