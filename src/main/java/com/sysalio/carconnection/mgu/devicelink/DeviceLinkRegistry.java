package com.sysalio.carconnection.mgu.devicelink;

/**
 * Registry for callbacks that handle incoming DeviceLink connections.
 */
public interface DeviceLinkRegistry {

    /**
     * Register the given {@code callback} for incoming DeviceLink connections.
     *
     * @param callback A Callback that shall be triggered in order to process an incoming connection.
     */
    void addCallback(DeviceLinkCallback callback);

    /**
     * Unregister the given {@code callback} for incoming DeviceLink connections.
     * @param callback The {@code callback} that shall be removed.
     */
    void removeCallback(DeviceLinkCallback callback);
}
