package com.sysalio.carconnection.mgu.devicelink;

/**
 * Sessions are created per host name. Links need connection info plus a channel, so the channel
 * must exist first.
 */
public interface DeviceLinkFactory {

    /**
     * Creates a DeviceLinkSession for the given host name.
     * @param hostName The host name of the DeviceLinkSession to process
     * @return A Session instance of the DeviceLink
     * @see DeviceLinkSession
     */
    DeviceLinkSession createSession(String hostName);

    /**
     * Creates a DeviceLink for the given connection information.
     * @param connectionInfo The connection information of the DeviceLink to process
     * @param channel The channel to use for the DeviceLink
     * @return A DeviceLink instance
     * @see DeviceLink
     */
    DeviceLink createLink(DeviceLinkConnectionInfo connectionInfo, DeviceLinkChannel channel);
}
