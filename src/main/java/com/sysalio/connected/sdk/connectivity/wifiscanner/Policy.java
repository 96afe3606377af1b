package com.sysalio.connected.sdk.connectivity.wifiscanner;

/** How often the Wi-Fi scanner looks for the car's network. */
public enum Policy {
    AGGRESSIVE,
    DECAYING_SCANNING_INTERVAL,
    APP_IN_BACKGROUND,
    NO_SCANNING
}
