package com.sysalio.carconnection.mgu.smartdevicelink;

public interface SmartDeviceLinkListener2 {

  void onLinkOpened(SmartDeviceLinkSession linkSession);

  boolean onLinkClosed(SmartDeviceLinkSession linkSession);

  /**
   * Besides returning a verdict, this may throw SmartDeviceLinkException.
   */
  boolean isLinkAllowed(SmartDeviceLinkSession linkSession) throws SmartDeviceLinkException;

}
