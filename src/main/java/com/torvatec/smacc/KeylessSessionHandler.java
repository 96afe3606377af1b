/*
 * Adds a settable RKE event listener to the native keyless host API.
 */
package com.torvatec.smacc;

import app.rke.NativeRemoteKeylessHostApi;

public interface KeylessSessionHandler extends NativeRemoteKeylessHostApi {
    void setEventListener(RkeEventListener rkeEventListener);
}
