/*
 * Checks that the vehicle identity key signed a server challenge bound to the server certificate.
 * The override builds the message from the challenge bytes followed by the server certificate's
 * DER encoding, then Base64-encodes it. It then hands the message to the key-level overload, which
 * runs SHA512withECDSA. Encoding, key and signature errors are logged and reported as false rather
 * than thrown.
 */
package com.sysalio.carconnectionevo.services.security

import logging.Logger2
import java.security.InvalidKeyException
import java.security.PublicKey
import java.security.Signature
import java.security.SignatureException
import java.security.cert.CertificateEncodingException
import java.util.Base64

class EcdsaSignatureVerifier : SignatureVerifier {

    override fun verifySignature(
        signature: ByteArray,
        challenge: SdipChallenge,
        serverCertificate: SdipCertificate,
        vehicleIdCertificate: SdipCertificate,
    ): Boolean {
        // Only the vehicle identity certificate's key is checked, so the signature must come from
        // that key.
        val publicKey = vehicleIdCertificate.certificate.publicKey

        val serverCertEncodedBytes: ByteArray
        try {
            serverCertEncodedBytes = serverCertificate.certificate.encoded
        } catch (e: CertificateEncodingException) {
            Logger2.e("EVO: CertificateEncodingException while encoding ServerCertificate=$serverCertificate")
            return false
        }

        // The signer must use the same order and sign the Base64 text, not the raw bytes. For
        // example, a 32-byte challenge plus an 800-byte certificate gives 832 bytes, which become
        // 1112 Base64 bytes.
        val message = Base64.getEncoder().encode(challenge.bytes + serverCertEncodedBytes)

        return verifySignature(publicKey, message, signature)
            .also { isVerified -> Logger2.d("EVO: provided signature is valid: $isVerified") }
    }

    fun verifySignature(
        publicKey: PublicKey,
        message: ByteArray,
        signatureBytes: ByteArray
    ): Boolean {
        // A fresh Signature is created on each call because its verify state is per-instance.
        val sig = Signature.getInstance("SHA512withECDSA")

        return try {
            Logger2.d("EVO: Verify signature with publicKey=$publicKey, message=$message, signatureBytes=$signatureBytes")
            sig.initVerify(publicKey)
            sig.update(message)
            // A wrong signature returns false, while a malformed signature encoding throws
            // SignatureException, which the catch below also turns into false.
            sig.verify(signatureBytes)
        } catch (e: InvalidKeyException) {
            Logger2.e("EVO: InvalidKeyException=$e")
            false
        } catch (e: SignatureException) {
            Logger2.e("EVO: SignatureException=$e")
            false
        }
    }
}
