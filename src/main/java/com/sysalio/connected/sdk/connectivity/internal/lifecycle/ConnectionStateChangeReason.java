package com.sysalio.connected.sdk.connectivity.internal.lifecycle;

/**
 * Why a connection went down. The name travels in the DISCONNECTED_REASON_ACTION broadcast.
 */
public enum ConnectionStateChangeReason {
    A4A_SERVICE_IS_REFUSED,
    A4A_SERVICE_NOT_AVAILABLE,
    CONNECTED_TO_WRONG_CAR_BRAND,
    DEVICE_MANAGER_CONNECTION_LOST,
    ETCH_DISCONNECTED,
    ETCH_EXCEPTION,
    PAIRING_ERROR,
    SSL_HANDSHAKE_EXCEPTION,
    SSL_PROTOCOL_EXCEPTION,
    STOPPED,
    WIFI_DISCONNECTED
}
