package com.sysalio.connected.sdk.remoting.smartdevicelink;

/** A link that a consumer on the head unit opened to a service of the app. */
public interface SmartDeviceLink {
    String getId();

    boolean isClosed();

    boolean isBusy();

    boolean isBufferFilled();

    SmartDeviceLinkConsumer getConsumer();

    void registerListener(SmartDeviceLinkListener listener);

    void close();

    void sendData(byte[] data, String channelId);

    void updateCapacity(long capacity);
}
