package com.sysalio.cegateway.security;

/**
 * The head-unit side of PairingService: the messages the app sends to the head unit.
 */
public interface PairingServiceServer extends PairingService {
    String initPairing(String applicationId, String sdkHash, byte[] unused);
    String initJwtPairing(String applicationId, byte[] sdkJwt, byte[] certificate);
    void abortPairing(String applicationId);
    java.util.Map getSystemInformation();
}
