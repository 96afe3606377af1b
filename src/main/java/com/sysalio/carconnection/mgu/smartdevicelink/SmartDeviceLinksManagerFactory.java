/*
 * Factory contract that builds a links manager for one session, given a logger and a vehicle
 * notification adapter.
 */
package com.sysalio.carconnection.mgu.smartdevicelink;

import app.support.Logger2;

import com.sysalio.connected.sdk.remoting.smartdevicelink.SmartDeviceLinkAdapter;

public interface SmartDeviceLinksManagerFactory {

  SmartDeviceLinksManager createManager(SmartDeviceLinkSession linkSession,
      Logger2 logger, SmartDeviceLinkAdapter vehicleNotificationCallback);

}
