package com.sysalio.connected.sdk.connectivity.lifecycle;

/** The head unit services that a car connection opens. */
public enum ServiceConnectionType {
    AppGateway,
    AR,
    MultiServiceConnections
}
