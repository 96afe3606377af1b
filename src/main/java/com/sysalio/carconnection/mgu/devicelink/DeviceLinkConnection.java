/*
 * Contract for a link that can be switched on or off, sends binary or JSON payloads under a
 * filename, and holds a handler that can be set and read.
 */
package com.sysalio.carconnection.mgu.devicelink;

public interface DeviceLinkConnection {
    void sendBinary(byte[] data, String filename);

    void sendJson(String json, String filename);

    void setEnabled(boolean enabled);

    void setHandler(DeviceLinkHandler handler);

    DeviceLinkHandler getHandler();

}
