package com.sysalio.connected.sdk.internal.connectivity.protocol;

/** Bonds the phone with a Bluetooth device by its MAC address. */
public interface BtPairingHandler {
    void registerCallback(BtPairingCallback callback);

    void unregisterCallback(BtPairingCallback callback);

    void requestPairing(String macAddress) throws IllegalStateException, IllegalArgumentException;
}
