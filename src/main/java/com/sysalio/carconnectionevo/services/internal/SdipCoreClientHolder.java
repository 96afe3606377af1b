package com.sysalio.carconnectionevo.services.internal;

import com.sysalio.carconnectionevo.services.security.SimpleCertificateHolder;
import com.sysalio.sdip.core.v1.SdipCoreServiceGrpcKt;

/**
 * Holds a session id and gRPC coroutine stub; the certificate holder is supplied separately
 * through setSecurityHandler.
 */
public interface SdipCoreClientHolder {
    /**
     * Get the session identifier.
     *
     * @return string containing the identifier.
     */
    String getSessionId();

    /**
     * Get the built coroutine stub
     *
     * @return [SdipCoreServiceGrpcKt.SdipCoreServiceCoroutineStub]
     */
    SdipCoreServiceGrpcKt.SdipCoreServiceCoroutineStub getCoroutineStub();

    /**
     * Sets the security handler.
     *
     * @param handler a [SimpleCertificateHolder] object
     */
    void setSecurityHandler(SimpleCertificateHolder handler);
}
