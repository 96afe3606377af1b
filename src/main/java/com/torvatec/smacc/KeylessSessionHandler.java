package com.torvatec.smacc;

import app.pigeon.NativeRemoteKeylessHostApi;

public interface KeylessSessionHandler extends NativeRemoteKeylessHostApi {
    /**
     * Adds listener registration on top of the host API methods it inherits.
     */
    void setEventListener(RkeEventListener rkeEventListener);
}
