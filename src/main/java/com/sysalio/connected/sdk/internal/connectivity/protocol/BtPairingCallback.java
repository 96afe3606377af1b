package com.sysalio.connected.sdk.internal.connectivity.protocol;

/** Told how a Bluetooth bonding request goes. */
public interface BtPairingCallback {
    void onStarted();

    void onSuccess();

    void onUserDeclined();

    void onError(BtPairingError error);
}
