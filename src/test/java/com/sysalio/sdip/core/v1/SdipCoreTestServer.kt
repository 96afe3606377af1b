package com.sysalio.sdip.core.v1

import io.grpc.InsecureServerCredentials
import io.grpc.ServerCredentials
import io.grpc.ServerServiceDefinition
import io.grpc.kotlin.ServerCalls
import io.grpc.okhttp.OkHttpServerBuilder
import java.io.Closeable
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.flow.asFlow

/**
 * Test stand-in for the head unit's SDIP core server: serves the generated SdipCoreService on a
 * loopback port with fixed answers and records the requests it receives.
 */
class SdipCoreTestServer(
    systemInformation: SdipCore.SystemInformationResponse,
    pairingResponses: List<SdipCore.PairingResponse> = emptyList(),
    serverCertificate: ServerCertificateInfo = ServerCertificateInfo.getDefaultInstance(),
    credentials: ServerCredentials = InsecureServerCredentials.create(),
) : Closeable {
    val requests: MutableList<Any> = CopyOnWriteArrayList()

    private val server = OkHttpServerBuilder.forPort(0, credentials)
        .addService(
            ServerServiceDefinition.builder(SdipCoreServiceGrpc.SERVICE_NAME)
                .addMethod(ServerCalls.unaryServerMethodDefinition(EmptyCoroutineContext, SdipCoreServiceGrpc.getGetSystemInformationMethod()) {
                    requests += it
                    systemInformation
                })
                .addMethod(ServerCalls.unaryServerMethodDefinition(EmptyCoroutineContext, SdipCoreServiceGrpc.getGetSdipServerCertificateMethod()) {
                    requests += it
                    serverCertificate
                })
                .addMethod(ServerCalls.serverStreamingServerMethodDefinition(EmptyCoroutineContext, SdipCoreServiceGrpc.getStartPairingMethod()) {
                    requests += it
                    pairingResponses.asFlow()
                })
                .build(),
        )
        .build()
        .start()

    val port: Int get() = server.port

    override fun close() {
        server.shutdownNow()
    }
}
