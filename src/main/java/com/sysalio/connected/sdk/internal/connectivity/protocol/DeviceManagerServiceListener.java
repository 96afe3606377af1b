/*
 * Has one callback for each message type that arrives from the head unit, each getting the parsed
 * message object.
 */
package com.sysalio.connected.sdk.internal.connectivity.protocol;

/** Receives the messages the head unit sends over a DeviceManager channel. */
public interface DeviceManagerServiceListener {
    void onBtPairingRequest(BtPairingRequestMessage message);

    /**
     * Gets the raw bytes, because no typed message could be built from them.
     */
    void onCorruptedMessage(byte[] message);

    void onErrorMessage(ErrorMessageHUCE errorMessage);

    void onHeadUnitHello(HeadUnitHelloMessage message);

    void onHeadUnitInfoResponse(HeadUnitInfoResponseMessage message);

    void onUserConsentResponse(UserConsentResponseMessage message);

    void onWifiCredentialExchangeResponse(WifiCredentialsExchangeResponseMessage message);

    void onWifiPairingRequest(WifiPairingRequestMessage message);
}
