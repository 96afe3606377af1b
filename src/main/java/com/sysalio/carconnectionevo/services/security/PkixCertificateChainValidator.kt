/*
 * Validates a certificate chain against fixed trust anchors with the JDK PKIX path validator. The
 * anchors are rebuilt from the constructor chain on every call. The checked chain becomes a
 * CertPath in the given order, so it must run from the end-entity certificate towards the anchor.
 * Parsing, path and parameter errors all yield false.
 */
package com.sysalio.carconnectionevo.services.security

import logging.Logger2
import java.security.InvalidAlgorithmParameterException
import java.security.cert.CertPathValidator
import java.security.cert.CertPathValidatorException
import java.security.cert.CertificateException
import java.security.cert.CertificateFactory
import java.security.cert.PKIXParameters
import java.security.cert.TrustAnchor

class PkixCertificateChainValidator(private val anchors: CertificateChain) : MessageVerifier<CertificateChain> {

    /**
     * Created once and reused for every verify call.
     */
    private val certificateFactory: CertificateFactory = CertificateFactory.getInstance("X.509")

    override fun verify(chain: CertificateChain): Boolean {
        return try {
            val trustAnchors = anchors.certificates
                .map { TrustAnchor(it.certificate, null) }
                .toSet()

            if (chain.certificates.isEmpty()) {
                Logger2.e("EVO: provided certificate chain is empty")
                return false
            }

            // If the anchors chain is empty, this constructor throws
            // InvalidAlgorithmParameterException, which ends as false below.
            val pkixParams = PKIXParameters(trustAnchors).apply {
                // No CRL or OCSP checking is done, so validation needs no network or revocation
                // data.
                isRevocationEnabled = false
            }

            val javaCerts = chain.certificates.map(SdipCertificate::certificate)

            val certPath = certificateFactory.generateCertPath(javaCerts)

            val validator = CertPathValidator.getInstance("PKIX")
            // validate signals failure only by throwing, so reaching the next line means the path
            // is valid.
            validator.validate(certPath, pkixParams)

            true
        } catch (e: CertificateException) {
            Logger2.e(e, "EVO: Failed to parse or generate certificates: $e")
            false
        } catch (e: CertPathValidatorException) {
            Logger2.e(e, "EVO: Certificate path validation failed at certificate: $e")
            false
        } catch (e: InvalidAlgorithmParameterException) {
            Logger2.e(e, "EVO: Invalid PKIX validation parameters: $e")
            false
        }
    }
}
