package com.sysalio.carconnectionevo.services

import com.sysalio.carconnectionevo.models.CarConnectionEvoException
import com.sysalio.carconnectionevo.providers.AppInstallationIdProvider
import com.sysalio.carconnectionevo.services.internal.SdipCoreSessionManager
import com.sysalio.carconnectionevo.util.toUuid
import com.google.protobuf.ByteString
import io.grpc.StatusException
import java.util.Base64
import logging.Logger
import pairing2.PairingInformation

/**
 * This initializer is responsible for fetching, system information from SDIP Core session.
 * Returns an object containing the fetched data, necessary for pairing.
 *
 * @property sdipCoreService The SDIP Core service manager used for session management.
 * @property appInstallationIdProvider Provider for the app installation ID.
 */
internal class SystemInformationService(
    private val sdipCoreService: SdipCoreSessionManager,
    private val appInstallationIdProvider: AppInstallationIdProvider
) : ServiceInitializer {
    override suspend fun initialize(): PairingInformation {
        try {
            val systemInformationResponse = sdipCoreService.startSession()
            val currentTime = systemInformationResponse.securityInfo.currentTime
            val hashedHeadUnitId = systemInformationResponse.identityInfo.hashedHeadUnitId
            val salt = systemInformationResponse.identityInfo.salt

            val identityString = buildIdentityString(hashedHeadUnitId, salt)

            // The lifecycle ID is passed on in its UUID text form.
            val lifecycleId = systemInformationResponse.identityInfo.lifecycleId
                .toUuid()
                .toString()
            val cvin = systemInformationResponse.identityInfo.cvin

            return PairingInformation(
                headUnitTimeIntervalSince1970 = currentTime,
                hashedHeadUnitIdString = identityString,
                headUnitLifeCycleId = lifecycleId,
                cVIN = cvin,
                appInstallationId = appInstallationIdProvider.getInstallationId()
            )
        } catch (e: StatusException) {
            // Only gRPC status failures are converted here. The status is logged because the
            // thrown exception carries just a generic message.
            val status = e.status

            Logger.e("EVO: getSystemInformation: gRPC call failed with status exception: $e $status")
            throw CarConnectionEvoException("Failed to fetch system information.")
        }
    }

    /**
     * Padding is dropped, so two bytes encode to three characters ("//8") rather than four
     * ("//8=").
     */
    private fun encodeBase64(value: ByteString): String =
        Base64.getEncoder()
            .withoutPadding()
            .encodeToString(value.toByteArray())

    /**
     * Joins salt and hash as "$<salt>$<hash>", with the salt first. For example, salt bytes 01 02
     * 03 and hash FF FF give "$AQID$//8".
     */
    private fun buildIdentityString(hashedHeadUnitId: ByteString, salt: ByteString): String =
        "$${encodeBase64(salt)}$${encodeBase64(hashedHeadUnitId)}"
}
