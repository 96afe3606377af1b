// Stand-in for Google Play services' Digital Car Key DigitalKeyRkeCallback: the handle under which
// remote keyless entry events are registered.
package com.google.android.gms.dck;

public interface DigitalKeyRkeCallback {
}
