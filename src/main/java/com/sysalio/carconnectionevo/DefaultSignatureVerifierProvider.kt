/*
 * Default SignatureVerifier supplier; each call returns a new AlwaysFailCertificateChainValidator,
 * which, unlike CertificateChainValidatorProvider, takes no chain.
 */
package com.sysalio.carconnectionevo

import com.sysalio.carconnectionevo.services.security.AlwaysFailCertificateChainValidator
import com.sysalio.carconnectionevo.services.security.SignatureVerifier

object DefaultSignatureVerifierProvider: () -> SignatureVerifier {
    override fun invoke(): SignatureVerifier = AlwaysFailCertificateChainValidator()
}
