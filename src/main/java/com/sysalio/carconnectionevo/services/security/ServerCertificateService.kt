package com.sysalio.carconnectionevo.services.security

import logging.Logger
import com.sysalio.carconnectionevo.services.internal.SdipCoreSessionManager
import com.sysalio.sdip.core.v1.ServerCertificateInfo
import java.security.SecureRandom
import pairing2.Token

/**
 * Queries the SDIP's ServerCertificate provisioning. The provisioning requires a challenge (random data). The response
 * contains the following:
 *
 * [ServerCertificateInfo.selfSignedServerCertificate] the certificate that is handed out
 * [ServerCertificateInfo.idCertificateChain] validated against the given token
 * [ServerCertificateInfo.signature] is the signature of the challenge
 */
class ServerCertificateService(
    private val sdipCoreService: SdipCoreSessionManager,
    private val randomDataGenerator: ChallengeGenerator = SecureRandomChallengeGenerator(SecureRandom()),
    private val saltLength: Int = 32,
    private val idCertificateValidator: TokenValidator,
    private val signatureValidator: SignatureChecker = SdipSignatureVerifier(),
) : TokenRefresher {
    /**
     * Provides a [ServerCertificateInfo.selfSignedServerCertificate]. [ServerCertificateInfo] will be fetched for a
     * random challenge and validated using the provided [token].
     *
     * @return the self-signed server certificate, or null if a valid [ServerCertificateInfo] cannot be retrieved from
     * SDIP
     */
    override suspend fun refreshToken(token: Token): CertificateHolder? {
        Logger.d("EVO: Starting on-demand server certificate provisioning")
        // A fresh random challenge of saltLength bytes (32 by default) is made on every call, so a
        // signature can only match this request.
        val challenge: SdipChallenge = randomDataGenerator.createChallenge(saltLength)
        // Every parse failure, including a null reply, ends here as null; the exception is not
        // passed on to the caller.
        val response = parseResponse(requestServerCertificate(challenge)).getOrNull()

        // The certificate is returned only if the chain/token check and the signature check both
        // pass; anything else yields null.
        return if (response != null && isResponseValid(response, challenge, token)) {
            SimpleCertificateHolder(response.selfSignedServerCertificate)
        } else {
            Logger.e("EVO: Received response could not be used for ServerCertificate validation, returning null")
            return null
        }
    }

    private fun isResponseValid(
        response: SdipServerCertificateResponse,
        challenge: SdipChallenge,
        token: Token,
    ): Boolean {
        // The chain is checked against the token first, and a failure returns false at once,
        // because the signature below is verified with this chain's leaf.
        return idCertificateValidator.validateToken(response.idCertificateChain, token).also {
            if (!it) {
                Logger.e("EVO: Provided vehicleIdCertificateChain is not valid")
                return false
            }
        }. let {
            // The signature is checked over the challenge and the self-signed certificate, using
            // the leaf of the id chain.
            signatureValidator.checkSignature(
                response.signature,
                challenge,
                response.selfSignedServerCertificate,
                response.idCertificateChain.leaf,
            ).also {
                if (!it) {
                    Logger.e("EVO: Response provided contains invalid signature")
                    return false
                }
            }
        }.let {
            Logger.d("EVO: Successfully validated SdipServerCertificateResponse=$response")
            return true
        }
    }

    /**
     * Logs the failure, then rethrows the same exception; inside runCatching this makes the
     * enclosing Result a failure.
     */
    private fun <T> Result<T>.unwrapOrLog(message: String): T {
        if (exceptionOrNull() != null) {
            Logger.e(exceptionOrNull(), message)
            throw exceptionOrNull()!!
        }
        return getOrThrow()
    }

    /**
     * Requests a [ServerCertificateInfo] from the SDIP for [challenge].
     *
     * @return null if the [challenge] does not have the expected length
     */
    private suspend fun requestServerCertificate(challenge: SdipChallenge): ServerCertificateInfo? {
        // A challenge of the wrong length is never sent; the null returned then makes
        // parseResponse fail.
        if (!challenge.hasExpectedLength(saltLength)) {
            return null
        }
        Logger.d("EVO: Request SDIP server cert for challenge $challenge")
        return sdipCoreService.sendData(challenge.bytes)
    }

    /**
     * Parses a [ServerCertificateInfo] from the SDIP. The result is a failure if the [response] is null, its signature
     * is empty or one of its certificates cannot be parsed.
     */
    private fun parseResponse(response: ServerCertificateInfo?): Result<SdipServerCertificateResponse> {
        // runCatching turns every throw below into a failed Result, including those rethrown by
        // unwrapOrLog.
        return runCatching {
            if (response == null) {
                Logger.e("EVO: Response provided is nil")
                throw IllegalArgumentException(Unit.toString())
            }

            // An empty signature is rejected before any certificate parsing is tried.
            if (response.signature.isEmpty) {
                Logger.e("EVO: Response provided contains empty signature")
                throw IllegalArgumentException(Unit.toString())
            }

            val selfSignedServerCertificate =
                X509CertificateWrapper.tryParse(response.selfSignedServerCertificate)
                    .unwrapOrLog("EVO: Response provided contains invalid self-signed server certificate")
            val idCertificateChain = parseCertificateChain(response.idCertificateChain)
                .unwrapOrLog("EVO: Response provided contains invalid id certificate chain")
            val signature = response.signature.toByteArray()

            SdipServerCertificateResponse(
                selfSignedServerCertificate = selfSignedServerCertificate,
                idCertificateChain = idCertificateChain,
                signature = signature,
            )
        }
    }

    private fun parseCertificateChain(pem: String): Result<LeafCertificateChain> {
        return kotlin.runCatching {
            val certificateChain = CertificateChain.tryParse(pem).unwrapOrLog("EVO: Invalid SDIP certificate chain")
            // The first certificate in the PEM is the leaf; an empty chain fails.
            val leaf = certificateChain.certificates.firstOrNull() ?: run {
                Logger.e("EVO: Failed loading certificate chain from PEM[$pem]. No certificate found.")
                throw IllegalArgumentException(Unit.toString())
            }
            // With three certificates, for example, the first is the leaf and the other two stay
            // in order as intermediates.
            val intermediates = certificateChain.certificates.drop(1)
            LeafCertificateChain(leaf, intermediates)
        }
    }
}
