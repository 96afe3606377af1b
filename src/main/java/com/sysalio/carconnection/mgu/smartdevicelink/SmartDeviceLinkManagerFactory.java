/*
 * Builds a links manager for one device from a logger and an adapter that the caller supplies.
 */
package com.sysalio.carconnection.mgu.smartdevicelink;

import app.support.Logger2;

import com.sysalio.connected.sdk.remoting.smartdevicelink.SmartDeviceLinkAdapter;

public interface SmartDeviceLinkManagerFactory {
    SmartDeviceLinksManager createManager(SmartDeviceLinkDevice device, Logger2 logger, SmartDeviceLinkAdapter adapter);
}
