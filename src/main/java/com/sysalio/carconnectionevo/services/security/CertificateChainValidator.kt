/*
 * Checks a certificate chain against a fixed set of trust anchors with the JDK PKIX validator. It
 * returns false instead of throwing for the parse, path and parameter exceptions it handles. The
 * anchors come from the CertificateChain given at construction, and each verify call rebuilds the
 * anchor set, the parameters and the cert path.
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

class CertificateChainValidator(private val anchors: CertificateChain): SignatureVerifier {
    private val certificateFactory = CertificateFactory.getInstance("X.509")
    override fun verify(chain: CertificateChain): Boolean {
        if(chain.certificates.isEmpty()) {
            Logger2.e("EVO: provided certificate chain is empty")
            return false
        }
        return try {
         // Each anchor certificate becomes a trust anchor with no name constraints. An empty
         // anchor list makes the PKIXParameters constructor throw
         // InvalidAlgorithmParameterException, so verify then returns false.
         val trustAnchor = anchors.certificates.map { TrustAnchor(it.x509Certificate, null) }.toSet()

            val params = PKIXParameters(trustAnchor).apply {
                // Disable revocation checking.
                isRevocationEnabled = false
            }

            // The path is checked in list order, so the chain must start at the end-entity
            // certificate and move towards an anchor, which is the order LeafCertificateChain
            // builds.
            val certPath = certificateFactory.generateCertPath(chain.certificates.map { it.x509Certificate  })
            val validator = CertPathValidator.getInstance("PKIX")

            validator.validate(certPath, params)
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
