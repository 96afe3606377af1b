/*
 * Wraps the SDIP core gRPC calls used during pairing: streaming the pairing exchange, fetching the
 * server certificate for a challenge, and reading system information. Each call asks the client
 * holder for its stub when it runs. Once setSecurityHandler has switched the holder to a
 * certificate-checking channel, later calls use that channel. The head unit id is only stored and
 * returned.
 */
package com.sysalio.carconnectionevo.services.internal

import com.sysalio.carconnectionevo.services.security.SimpleCertificateHolder
import com.sysalio.sdip.core.v1.Challenge
import com.sysalio.sdip.core.v1.Empty
import com.sysalio.sdip.core.v1.ServerCertificateInfo
import com.sysalio.sdip.core.v1.SdipCore.PairingRequest
import com.sysalio.sdip.core.v1.SdipCore.PairingResponse
import com.sysalio.sdip.core.v1.SdipCore.SystemInformationResponse
import com.google.protobuf.ByteString
import io.grpc.StatusException
import java.util.UUID
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.flow.Flow
import logging.Logger

class SdipCoreService(
    private val provider: SdipCoreClientHolder, private val headUnitId: UUID?,
) : SdipCoreSessionManager {

    override fun getIpAddress(): String {
        return provider.getIpAddress()
    }

    override fun observeSession(token: String, certChain: String, isUserInitiated: Boolean): Flow<PairingResponse> {
        // A user-initiated session asks for EXPLICITLY_USER_INITIATED consent; any other call
        // sends DEFAULT.
        val consentMode = if (isUserInitiated) {
            PairingRequest.UserConsentMode.EXPLICITLY_USER_INITIATED
        } else {
            PairingRequest.UserConsentMode.DEFAULT
        }
        Logger.d("EVO: startPairing(UserConsentMode: ${consentMode.name}, $certChain)")
        val request =
            PairingRequest.newBuilder()
                .setJwtV2(
                    PairingRequest.JwtV2.newBuilder()
                        .setToken(token)
                        .setCertChain(certChain)
                        .setUserConsentMode(consentMode)
                )
                .build()

        val currentStub = getStub()
        // Returns the flow without starting it; the request goes out when the flow is collected,
        // over the stub taken at this call.
        return currentStub.startPairing(request)
    }

    override suspend fun sendData(challenge: ByteArray): ServerCertificateInfo? {
        val request = Challenge.newBuilder()
            .setChallenge(ByteString.copyFrom(challenge))
            .build() as Challenge
        return try {
            Logger.d("EVO: getSdipServerCertificate()")
            val currentStub = getStub()
            currentStub.getSdipServerCertificate(request)
        } catch (e: StatusException) {
            Logger.e("EVO: getSdipServerCertificate() threw StatusException=${e.localizedMessage}")
            null
        }
    }

    override suspend fun startSession(): SystemInformationResponse {
        Logger.d("EVO: getSystemInformation()")
        val request = Empty.newBuilder().build() as Empty

        // The 15-second deadline applies to this call only because the stub copy is not stored; a
        // timeout surfaces as a StatusException, which is not caught here.
        val currentStub = getStub()
            .withDeadlineAfter(
                15L,
                TimeUnit.SECONDS
            )

        val response = currentStub.getSystemInformation(request)
        Logger.d("EVO: getSystemInformation() success: $response")
        return response
    }

    fun getStub() = provider.getCoroutineStub()

    override fun getHeadUnitId(): UUID? {
        return headUnitId
    }

    override fun setSecurityHandler(serverCertificate: SimpleCertificateHolder) {
        Logger.d("EVO: Secure SDIP Core Service with SelfSignedServerCertificate")
        provider.setSecurityHandler(serverCertificate)
    }

    companion object
}
