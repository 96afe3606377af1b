/*
 * Holds an address and an SdipCoreService coroutine gRPC stub, and takes a ServerCertificate
 * through applyProfile.
 */
package com.sysalio.carconnectionevo.services.internal;

import com.sysalio.carconnectionevo.services.security.ServerCertificate;
import com.sysalio.sdip.core.v1.SdipCoreServiceGrpcKt$SdipCoreServiceCoroutineStub;

public interface SdipCoreClient {
    String getAddress();

    SdipCoreServiceGrpcKt$SdipCoreServiceCoroutineStub getStub();

    void applyProfile(ServerCertificate serverCertificate);
}
