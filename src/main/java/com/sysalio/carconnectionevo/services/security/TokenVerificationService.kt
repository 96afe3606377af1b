/*
 * Decides whether a pairing token may be used with a presented certificate chain. The chain is
 * validated first. The token is then parsed into a VehicleIdentity. For VIN tokens, each subject
 * attribute of the vehicle identity certificate is hashed with the token's salt and compared with
 * the hashed VIN. Any exception along the way is logged and treated as a denial.
 */
package com.sysalio.carconnectionevo.services.security

import com.sysalio.carconnectionevo.util.Bytes
import logging.Logger2
import app.pairing2.PairingToken

class TokenVerificationService(
    private val certificateChainValidator: MessageVerifier<CertificateChain>,
    private val tokenParser: TokenParser<VehicleIdentity>,
    private val vinHasher: KeyExchanger<String>
) : AccessChecker {

    override fun isAllowed(chain: AccessRequest, token: PairingToken): Boolean =
        try {
            // Validation runs before parsing, so tokens are only compared against certificates
            // that passed the chain check.
            if (!certificateChainValidator.verify(chain)) {
                Logger2.e("EVO: Invalid due to chain=$chain")
                false
            } else {
                val vehicleIdentityCertificate = chain.vehicleIdCertificate

                verifyVin(vehicleIdentityCertificate, token)
            }
        } catch (e: Exception) {
            Logger2.e(e, "EVO: Failed to validate chain for token with error: $e. Where chain=$chain, token=$token")
            false
        }

    /**
     * HeadUnitId tokens pass without consulting the certificate, while Vin tokens need at least
     * one matching subject attribute.
     */
    fun verifyVin(vehicleIdentityCertificate: SdipCertificate, token: PairingToken): Boolean {
        val identity = tokenParser.parseToken(token)

        return when (identity) {
            is VehicleIdentity.HeadUnitId -> {
                Logger2.w("EVO: Token without VIN information (just HUID) => skipping VIN matching")
                true
            }

            is VehicleIdentity.Vin ->
                vehicleIdentityCertificate.certificate
                    .getSubjectAttributes()
                    ?.let { vins -> matchVin(vins, identity.hashedVin, identity.salt) }
                    ?: false
                        .also {
                            // This log runs only when getSubjectAttributes returns null, because
                            // also is bound to the false right of the elvis. A failed match is
                            // logged by matchVin instead.
                            Logger2.e("EVO: Invalid certificate, due to given name 'GN' missing from subject")
                        }
        }
    }

    fun matchVin(vins: List<String>, hashedVin: Bytes, salt: Bytes): Boolean {
        // Every attribute, VIN or not, is hashed with the same salt until one result equals
        // hashedVin.
        val matchingVin = vins.firstOrNull { vin ->
            vinHasher.exchangeKey(vin, salt) == hashedVin
        }

        if (matchingVin != null) {
            Logger2.d("EVO: VIN=$matchingVin matching found")
            return true
        }

        Logger2.e("EVO: None of VINs=$vins matched hashedVIN=$hashedVin with salt=$salt")
        return false
    }
}
