package com.sysalio.carconnectionevo.services.internal;

import com.sysalio.carconnectionevo.services.security.SimpleCertificateHolder;
import com.sysalio.sdip.core.v1.SdipCore;
import com.sysalio.sdip.core.v1.ServerCertificateInfo;

import java.util.UUID;

/**
 * Covers one session: IP address and head unit id accessors, a settable certificate holder, and start,
 * send and observe operations, where only observeSession returns its result type directly instead
 * of Object.
 */
public interface SdipCoreSessionManager {
    /**
     * The head unit's IP address.
     *
     * @return a [String] holding the IP address
     */
    String getIpAddress();

    /**
     * Sets the security handler.
     *
     * @param handler a [SimpleCertificateHolder] object
     */
    void setSecurityHandler(SimpleCertificateHolder handler);

    /**
     * The identifier of the head unit.
     *
     * @return a [UUID] object
     */
    UUID getHeadUnitId();

    /**
     * Initiate the session.
     */
    Object startSession(kotlin.coroutines.Continuation<? super SdipCore.SystemInformationResponse> continuation);

    /**
     * Sends data over the session.
     *
     * @param message a [ByteArray] representing the message to send
     */
    Object sendData(byte[] message, kotlin.coroutines.Continuation<? super ServerCertificateInfo> continuation);

    /**
     * Opens the session stream.
     */
    kotlinx.coroutines.flow.Flow<SdipCore.PairingResponse> observeSession(String token, String capabilities, boolean initializeConnection);
}
