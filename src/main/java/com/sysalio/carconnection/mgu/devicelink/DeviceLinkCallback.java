package com.sysalio.carconnection.mgu.devicelink;

/**
 * getHostName and getConnectionInfo identify the callback. onConnection or onError reports the
 * outcome of each incoming connection.
 */
public interface DeviceLinkCallback {
    /**
     * Returns the host name for this callback.
     *
     * @return host name of the DeviceLinkCallback.
     */
    String getHostName();

    /**
     * Returns the connection information for this callback.
     *
     * @return DeviceLinkConnectionInfo for the callback.
     */
    DeviceLinkConnectionInfo getConnectionInfo();

    /**
     * Handles a new connection event.
     *
     * @param link DeviceLink that has connected.
     */
    void onConnection(DeviceLink link);

    /**
     * Handles an error event.
     *
     * @param error DeviceLinkConnectionError that occurred.
     */
    void onError(DeviceLinkConnectionError error);
}
