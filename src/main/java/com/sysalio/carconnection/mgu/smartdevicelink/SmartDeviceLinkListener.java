/*
 * Callbacks for a link session opening and closing, plus a permission check that may throw.
 */
package com.sysalio.carconnection.mgu.smartdevicelink;

public interface SmartDeviceLinkListener {

  void onLinkOpened(SmartDeviceLinkSession linkSession);

  boolean onLinkClosed(SmartDeviceLinkSession linkSession);

  boolean isLinkAllowed(SmartDeviceLinkSession linkSession) throws SmartDeviceLinkException;

}
