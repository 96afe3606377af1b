package com.sysalio.connected.sdk.remoting.devicelink;

/** Told of the data, acknowledgements and disconnects of DeviceLink connections by handle. */
public interface DevicelinkAdapterListener {
    void onDataAcknowledged(Integer uniqueId);

    void onDisconnect(int handle);

    void onReceiveData(int handle, String key, byte[] data);
}
