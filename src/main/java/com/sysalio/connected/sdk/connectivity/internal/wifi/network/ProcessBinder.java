package com.sysalio.connected.sdk.connectivity.internal.wifi.network;

/**
 * Binds the app process to the cellular network while the car Wi-Fi (which has no internet) is
 * connected, and releases that binding.
 */
public interface ProcessBinder {
    void bindProcessToCellularNetwork();

    void unbindProcessFromCellularNetwork();
}
