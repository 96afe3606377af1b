package com.sysalio.connected.sdk.internal.connectivity.protocol;

/** Why a Bluetooth bonding request could not be made or failed. */
public enum BtPairingError {
    BT_ADAPTER_DISABLED,
    ANDROID_VERSION_INVALID,
    PAIRING_FAILED
}
