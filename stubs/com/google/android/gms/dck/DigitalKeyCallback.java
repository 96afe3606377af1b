// Stand-in for Google Play services' Digital Car Key DigitalKeyCallback: the one-shot outcome of a
// registration with the framework.
package com.google.android.gms.dck;

public interface DigitalKeyCallback {
    void onSuccess();

    void onFailure(int statusCode);
}
