/*
 * Runs the generated coroutine stub for SdipCoreService against SdipCoreTestServer over a
 * plaintext channel. It reads system information with a unary call, then collects the whole server
 * stream of pairing responses. Finally it checks the pairing request the server recorded.
 */
package com.sysalio.sdip.core.v1

import com.google.protobuf.ByteString
import io.grpc.okhttp.OkHttpChannelBuilder
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test

class SdipCoreServiceGrpcKtTest {

    @Test
    fun stubReadsSystemInformationAndStreamsPairingFromTheHeadUnit() = runBlocking {
        val systemInformation = SdipCore.SystemInformationResponse.newBuilder()
            .setIdentityInfo(
                SdipCore.SystemInformationResponse.IdentityInfo.newBuilder()
                    .setCvin("cvin-1")
                    .setHashedHeadUnitId(ByteString.copyFrom(byteArrayOf(1, 2, 3))),
            ).build() as SdipCore.SystemInformationResponse
        val consent = SdipCore.PairingResponse.newBuilder().setUserConsentChange(
            SdipCore.PairingResponse.UserConsentChange.newBuilder()
                .setCurrentState(SdipCore.PairingResponse.UserConsentChange.ConsentState.PENDING),
        ).build()
        val success = SdipCore.PairingResponse.newBuilder().setPairingSuccessful(
            SdipCore.PairingResponse.PairingSuccessful.newBuilder().setClientCert("cert").setClientKey("key"),
        ).build()

        // use closes the server when the block ends, even when an assertion throws.
        SdipCoreTestServer(systemInformation, listOf(consent, success)).use { headUnit ->
            val channel = OkHttpChannelBuilder.forAddress("localhost", headUnit.port).usePlaintext().build()
            val stub = SdipCoreServiceGrpcKt.SdipCoreServiceCoroutineStub(channel)

            val info = stub.getSystemInformation(Empty.newBuilder().build() as Empty)
            assertEquals("cvin-1", info.identityInfo.cvin)

            val request = SdipCore.PairingRequest.newBuilder().setJwtV2(
                SdipCore.PairingRequest.JwtV2.newBuilder().setToken("jwt").setCertChain("chain"),
            ).build()
            // toList collects until the server completes the stream. The server does so here
            // because keepPairingOpen is left false; with it true, this call would not return.
            val responses = stub.startPairing(request).toList()
            assertEquals(
                listOf(SdipCore.PairingResponse.StateCase.USER_CONSENT_CHANGE, SdipCore.PairingResponse.StateCase.PAIRING_SUCCESSFUL),
                responses.map { it.stateCase },
            )
            assertEquals("key", responses[1].pairingSuccessful.clientKey)
            // The last recorded request is the pairing one, because the unary request arrived
            // first and the calls run one after the other.
            assertEquals("jwt", (headUnit.requests.last() as SdipCore.PairingRequest).jwtV2.token)
            channel.shutdownNow()
            // Makes the block's value Unit, so runBlocking yields Unit and the test method
            // compiles to a void method, as JUnit needs.
            Unit
        }
    }
}
