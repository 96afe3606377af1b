package com.sysalio.carconnection.mgu.devicelink;

public interface DeviceLink {
    /**
     * Send the binary data with metadata of the {@link DeviceLink}.
     *
     * @param bytes The binary data
     * @param key the metadata key
     */
    void sendBinary(byte[] bytes, String key);

    /**
     * Send the json data with metadata of the {@link DeviceLink}.
     *
     * @param jsonData The json data
     * @param key the metadata key
     */
    void sendJson(String jsonData, String key);

    /**
     * Attach a DeviceLinkHandler transport callback to the deviceLink.
     *
     * @param handler the {@link DeviceLinkHandler } instance implementing
     *                the DeviceLink API for incoming DeviceLink callbacks.
     */
    void setHandler(DeviceLinkHandler handler);
    /**
     * Pairs with setHandler. Incoming JSON, binary and disconnect events go to this
     * DeviceLinkHandler.
     */
    DeviceLinkHandler getHandler();
    /**
     * Setter only; this interface declares no getter for the flag.
     */
    void setConnected(boolean connected);
}
