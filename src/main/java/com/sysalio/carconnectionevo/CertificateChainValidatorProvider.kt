/*
 * Supplies a SignatureVerifier that validates against the certificate chain given at construction.
 */
package com.sysalio.carconnectionevo

import com.sysalio.carconnectionevo.services.security.CertificateChain
import com.sysalio.carconnectionevo.services.security.CertificateChainValidator
import com.sysalio.carconnectionevo.services.security.SignatureVerifier

class CertificateChainValidatorProvider(private val chain: CertificateChain) :
    () -> SignatureVerifier {

    /**
     * Each call creates a new validator, but all of them receive the same chain reference.
     */
    override fun invoke(): SignatureVerifier = CertificateChainValidator(chain)
}
