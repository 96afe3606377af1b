// Stand-in for Google Play services' Digital Car Key DigitalKeyConnectionStatusCallback: the
// connection state of a vehicle, as CONNECTION_STATE_* values.
package com.google.android.gms.dck;

public interface DigitalKeyConnectionStatusCallback {
    int CONNECTION_STATE_CONNECTED = 1;
    int CONNECTION_STATE_DISCONNECTED = 2;

    void onConnectionStatus(String vehicleId, int connectionState);
}
