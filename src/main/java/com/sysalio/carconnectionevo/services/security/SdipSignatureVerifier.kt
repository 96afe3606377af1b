/*
 * Checks that the key in the vehicle ID certificate signed a challenge together with the server
 * certificate. The signed message is the challenge bytes followed by the DER form of the server
 * certificate, then Base64-encoded. Verification uses SHA512withECDSA, and each handled failure
 * yields false.
 */
package com.sysalio.carconnectionevo.services.security

import logging.Logger2
import java.security.InvalidKeyException
import java.security.PublicKey
import java.security.Signature
import java.security.SignatureException
import java.security.cert.CertificateEncodingException
import java.util.Base64

class SdipSignatureVerifier: SignatureChecker {
    override fun checkSignature(
        signature: ByteArray,
        challenge: SdipChallenge,
        serverCertificate: X509CertificateWrapper,
        vehicleIdCertificate: X509CertificateWrapper
    ): Boolean {
        val publicKey = vehicleIdCertificate.x509Certificate.publicKey
        val encodedServerCertificate = try {
            serverCertificate.x509Certificate.encoded
        } catch (e: CertificateEncodingException) {
            Logger2.e("EVO: CertificateEncodingException while encoding ServerCertificate=$serverCertificate")
            return false
        }

        val message = challenge.bytes + encodedServerCertificate
        // The Base64 text, not the raw bytes, is what gets verified. A 32-byte challenge plus a
        // 500-byte certificate gives 532 raw bytes, which encode to 712 bytes.
        val encodedMessage = Base64.getEncoder().encode(message)
        val isValid = verifySignature(publicKey, encodedMessage, signature)
        Logger2.d("EVO: provided signature is valid: $isValid")
        return isValid
    }


    private fun verifySignature(publicKey: PublicKey, message: ByteArray, signatureBytes: ByteArray): Boolean {
        val signature = Signature.getInstance("SHA512withECDSA")
        try {
            Logger2.d("EVO: Verify signature with publicKey=$publicKey, message=$message, signatureBytes=$signatureBytes")
            signature.initVerify(publicKey)
            signature.update(message)
            // The JDK ECDSA verifier expects a DER-encoded signature. A non-EC key or a malformed
            // signature lands in the catches below.
            return signature.verify(signatureBytes)
        } catch (e: InvalidKeyException) {
            Logger2.e("EVO: InvalidKeyException=$e")
        } catch (e: SignatureException) {
            Logger2.e("EVO: SignatureException=$e")
        }

        return false
    }
}
