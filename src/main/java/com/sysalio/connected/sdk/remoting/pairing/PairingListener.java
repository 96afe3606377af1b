package com.sysalio.connected.sdk.remoting.pairing;

/** Told how a pairing with the head unit ends, and when the user's consent changes. */
public interface PairingListener {
    void onUserConsentChanged();

    void onCompleted(String vin, byte[] certificate);

    void onAborted(PairingCancellationReason reason, String nonce);
}
