package com.torvatec.smacc;

import app.rke.NativeRemoteKeylessHostApi;

/**
 * Registrar interface for {@link RkeCallback}.
 */
public interface RkeCallbackRegistrar extends NativeRemoteKeylessHostApi {
    /**
     * Same signature as RemoteKeylessEntry.setCallback, so one RkeCallback can be handed to
     * either.
     */
    void setCallback(RkeCallback callback);
}
