package com.sysalio.carconnectionevo.services.internal;

import com.sysalio.carconnectionevo.services.security.SimpleCertificateHolder;
import com.sysalio.sdip.core.v1.SdipCoreServiceGrpcKt;

/**
 * Holds the head unit's IP address and gRPC coroutine stub; the certificate holder is supplied separately
 * through setSecurityHandler.
 */
public interface SdipCoreClientHolder {
    /**
     * Get the head unit's IP address.
     *
     * @return string containing the IP address.
     */
    String getIpAddress();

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
