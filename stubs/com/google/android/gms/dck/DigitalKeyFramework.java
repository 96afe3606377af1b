// Stand-in for Google Play services' Digital Car Key DigitalKeyFramework: the entry point to the
// framework. With no framework on the phone, registrations fail with status code 17
// (API_NOT_CONNECTED).
package com.google.android.gms.dck;

import android.content.Context;

import java.util.List;

public class DigitalKeyFramework {
    private static final int API_NOT_CONNECTED = 17;

    public static DigitalKeyFrameworkClient getClient(Context context) {
        return new DigitalKeyFrameworkClient();
    }

    public static DigitalKeyFramework getInstance(Context context) {
        return new DigitalKeyFramework();
    }

    public void registerConnectionStatusCallback(List<String> evreZaIds, boolean immediateUpdate,
                                                 DigitalKeyConnectionStatusCallback statusCallback, DigitalKeyCallback callback) {
        callback.onFailure(API_NOT_CONNECTED);
    }

    public void unregisterConnectionStatusCallback(DigitalKeyConnectionStatusCallback statusCallback, DigitalKeyCallback callback) {
        callback.onFailure(API_NOT_CONNECTED);
    }
}
