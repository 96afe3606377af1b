/*
 * Registers devices, reports whether a device is registered, and opens a device's link, which may
 * throw.
 */
package com.sysalio.carconnection.mgu.smartdevicelink;

public interface SmartDeviceLinkRegistry {
    void register(SmartDeviceLinkDevice device);

    boolean openLink(SmartDeviceLinkDevice device) throws SmartDeviceLinkException;

    boolean isRegistered(SmartDeviceLinkDevice device);
}
