/*
 * Link session that opens and closes against a given link and reports connection details.
 */
package com.sysalio.carconnection.mgu.smartdevicelink;

public interface SmartDeviceLinkSession {

  void close(SmartDeviceLink smartDeviceLink);

  /**
   * Needs consumer info and returns an OpenLinkResult.
   */
  SmartDeviceLink.OpenLinkResult open(SmartDeviceLink smartDeviceLink, SmartDeviceLinkConsumerInfo consumerInfo);

  long getConnectionTime();

  SmartDeviceLinkCapabilities getCapabilities();

  String getDeviceId();

  String getDeviceName();

  String getServiceName();

}
