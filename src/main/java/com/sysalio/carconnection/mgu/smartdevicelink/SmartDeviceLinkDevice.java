/*
 * Describes a smart-link device by id, name, service and capabilities, opens and closes links for
 * a consumer, and reports a timeout in milliseconds.
 */
package com.sysalio.carconnection.mgu.smartdevicelink;

public interface SmartDeviceLinkDevice {
    String getDeviceId();

    String getDeviceName();

    String getServiceName();

    SmartDeviceLinkCapabilities getCapabilities();

    SmartDeviceLink.OpenLinkResult openLink(SmartDeviceLink link, SmartDeviceLinkConsumerInfo info);

    void closeLink(SmartDeviceLink link);

    long getTimeoutMillis();
}
