package com.sysalio.connected.sdk.remoting.smartdevicelink;

/** The consumer on the head unit that opened a link. */
public class SmartDeviceLinkConsumer {

    private final String mId;
    private final String mName;

    public SmartDeviceLinkConsumer(String id, String name) {
        mId = id;
        mName = name;
    }

    public String getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }
}
