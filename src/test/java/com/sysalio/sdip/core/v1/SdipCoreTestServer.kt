/*
 * Serves SdipCoreService on a port the system picks. Each unary call is answered with a fixed
 * message, and the pairing call with a fixed list of responses. Every request is appended to
 * requests before it is answered, in arrival order. The server starts inside the constructor, so
 * port can be read at once, and close stops it.
 */
package com.sysalio.sdip.core.v1

import io.grpc.InsecureServerCredentials
import io.grpc.ServerCredentials
import io.grpc.ServerServiceDefinition
import io.grpc.kotlin.ServerCalls
import io.grpc.okhttp.OkHttpServerBuilder
import java.io.Closeable
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow

/**
 * Test stand-in for the head unit's SDIP core server: serves the generated SdipCoreService on a
 * loopback port with fixed answers and records the requests it receives.
 */
class SdipCoreTestServer(
    systemInformation: SdipCore.SystemInformationResponse,
    pairingResponses: List<SdipCore.PairingResponse> = emptyList(),
    serverCertificate: ServerCertificateInfo = ServerCertificateInfo.getDefaultInstance(),
    credentials: ServerCredentials = InsecureServerCredentials.create(),
    keepPairingOpen: Boolean = false,
) : Closeable {
    /**
     * Copy-on-write because gRPC handlers append on server threads while the test reads the list
     * from its own thread.
     */
    val requests: MutableList<Any> = CopyOnWriteArrayList()

    /**
     * Port 0 lets the system choose a free port. Credentials default to plaintext, and
     * HeadUnitTls.credentials can supply TLS instead.
     */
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
                    flow {
                        emitAll(pairingResponses.asFlow())
                        // A head unit keeps the pairing stream open while the phone is connected.
                        if (keepPairingOpen) awaitCancellation()
                    }
                })
                .build(),
        )
        .build()
        .start()

    /**
     * Gives the port actually bound, not the 0 passed to forPort.
     */
    val port: Int get() = server.port

    /**
     * shutdownNow cancels calls still running, which also ends a pairing stream held open by
     * awaitCancellation.
     */
    override fun close() {
        server.shutdownNow()
    }
}
