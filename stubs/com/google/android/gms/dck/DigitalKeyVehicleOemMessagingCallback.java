// Stand-in for Google Play services' Digital Car Key DigitalKeyVehicleOemMessagingCallback: the
// handle under which vehicle OEM messaging is registered.
package com.google.android.gms.dck;

public interface DigitalKeyVehicleOemMessagingCallback {
}
