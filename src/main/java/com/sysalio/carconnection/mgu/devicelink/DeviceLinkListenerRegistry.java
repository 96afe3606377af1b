/*
 * Contract for adding and removing device-link callbacks as listeners.
 */
package com.sysalio.carconnection.mgu.devicelink;

public interface DeviceLinkListenerRegistry {
    void addListener(DeviceLinkCallback callback);

    void removeListener(DeviceLinkCallback callback);
}
