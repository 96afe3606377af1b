package com.sysalio.cegateway.security;

/**
 * The app side of PairingService: the messages the head unit sends to the app.
 */
public interface PairingServiceClient extends PairingService {
    void pairingComplete(String requestUuid, byte[] pkcs12);
    void pairingAborted(String requestUuid, PairingService.PairingAbortReason abortReason);
    void onUserConsentChanged();
}
