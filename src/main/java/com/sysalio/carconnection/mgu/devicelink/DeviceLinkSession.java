package com.sysalio.carconnection.mgu.devicelink;

/**
 * A DeviceLink session bound to a host name.
 */
public interface DeviceLinkSession {

    /**
     * Retrieves the hostname from the channel.
     *
     * @return hostname of the channel.
     */
    String getHostName();

    /**
     * Adds a {@link DeviceLinkCallback} listener to handle connection events.
     *
     * @param deviceLinkCallback the listener to add
     */
    void addListener(DeviceLinkCallback deviceLinkCallback);

    /**
     * Removes a {@link DeviceLinkCallback} listener.
     *
     * @param deviceLinkCallback the listener to remove
     */
    boolean removeListener(DeviceLinkCallback deviceLinkCallback);

    /**
     * Sets the {@link DeviceLinkRegistry}.
     *
     * @param registry the registry to use
     */
    void setRegistry(DeviceLinkRegistry registry);

    /**
     * Checks if the channel is connected.
     *
     * @return true if connected, false otherwise.
     */
    boolean hasListeners();

    /**
     * Sets the {@link DeviceLinkChannel}.
     *
     * @param channel the channel to use
     */
    void setChannel(DeviceLinkChannel channel);

    /**
     * Connects the session.
     */
    void close();

    /**
     * Disconnects the session.
     */
    void disconnect();

    /**
     * Transmits data over the channel.
     *
     * @param data the binary data
     * @param key the metadata key
     */
    void transmit(byte[] data, String key);
}
