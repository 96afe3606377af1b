package com.sysalio.carconnection.mgu.devicelink;

/**
 * Data callbacks carry the source deviceLink and a destination string, so one handler can serve
 * several links and destinations.
 */
public interface DeviceLinkHandler {
    /**
     * Handles the disconnection of the deviceLink.
     *
     * @param deviceLink the deviceLink to process
     */
    void onDisconnect(DeviceLink deviceLink);

    /**
     * Handles incoming JSON data for the deviceLink.
     *
     * @param deviceLink the deviceLink to process
     * @param jsonData json data received from transport service
     * @param destination destination string where the JSON data is sent to
     */
    void onJsonData(DeviceLink deviceLink, String jsonData, String destination);

    /**
     * Handles incoming binary data for the deviceLink.
     *
     * @param deviceLink the deviceLink to process
     * @param bytes binary data received from transport service
     * @param destination destination string where the binary data is sent to
     */
    void onBinaryData(DeviceLink deviceLink, byte[] bytes, String destination);
}
