package com.sysalio.connected.internal.remoting;

/**
 * Receives the changes of the car data properties an app subscribed to.
 */
public interface CdsAdapterCallback {

    void onPropertyChanged(int requestId, String ident, String name, String value);

    void onPropertyChangedBinary(int requestId, String ident, String name, String value, byte[] data);
}
