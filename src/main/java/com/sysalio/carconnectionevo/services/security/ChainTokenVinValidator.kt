/*
 * Checks a client token against its certificate chain. It first asks the signature verifier to
 * verify the chain. It then parses the token into a client identity. A head-unit-only identity
 * passes without a VIN check. A VIN identity passes only if some VIN from the leaf certificate's
 * subject attributes, hashed with the token's salt, equals the token's hashed VIN. Any exception
 * during these steps yields false.
 */
package com.sysalio.carconnectionevo.services.security

import com.sysalio.carconnectionevo.util.Bytes
import logging.Logger2
import pairing2.Token

/**
 * Validates that the client's token is valid accordingly to its certificate chain.
 */
class ChainTokenVinValidator(
    private val certificateChainValidator: SignatureVerifier,
    private val tokenParser: TokenParser,
    private val vinHasher: DigestCalculator
) : TokenValidator {
    /**
     * The try covers chain verification, token parsing and hashing, so an exception from any of
     * them is logged and returns false instead of propagating.
     */
    override fun validateToken(chain: LeafCertificateChain, token: Token): Boolean = try {
        if (certificateChainValidator.verify(chain)) {
            checkVinMatch(chain.leaf, token)
        } else {
            Logger2.e("EVO: Invalid due to chain=$chain")
            false
        }
    } catch (exception: Exception) {
        Logger2.e(exception, "EVO: Failed to validate chain for token with error: $exception. Where chain=$chain, token=$token")
        false
    }

    // Hashes each VIN with the salt and compares the result with the hashed VIN from the token.
    private fun matchesAnyVin(vins: List<String>, hashedVin: Bytes, salt: Bytes): Boolean = vins
        .any { vin ->
            (vinHasher.computeDigest(vin, salt) == hashedVin)
                .also { vinMatches ->
                    if (vinMatches) {
                        Logger2.d("EVO: VIN=$vin matching found")
                    }
                }
        }
        .also { vinMatches ->
            if (vinMatches.not()) {
                // An empty VIN list also ends here, because any() on an empty list is false. A
                // non-empty list stops hashing at the first match.
                Logger2.e("EVO: None of VINs=$vins matched hashedVIN=$hashedVin with salt=$salt")
            }
        }

    /**
     * A HeadUnitId identity returns true without reading the certificate. A Vin identity needs
     * non-null subject attributes, and null attributes fall through to false.
     */
    private fun checkVinMatch(leaf: X509CertificateWrapper, token: Token): Boolean = when (val identity = tokenParser.parseToken(token)) {
        is ClientIdentity.HeadUnitId -> true.also { Logger2.w("EVO: Token without VIN information (just HUID) => skipping VIN matching") }
        is ClientIdentity.Vin -> leaf.x509Certificate.getSubjectAttributes()
            ?.let { subjectVins ->
                matchesAnyVin(subjectVins, identity.hashedVin, identity.salt)
            }
            ?: run {
                Logger2.e("EVO: Invalid certificate, due to given name 'GN' missing from subject")
                false
            }
    }
}
