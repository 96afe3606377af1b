/*
 * Builds a small certificate hierarchy in memory with Bouncy Castle: a self-signed root CA and
 * vehicle leaf certificates whose subject carries the VIN as GIVENNAME. token assembles an
 * unsigned JWT whose aud claim holds one prefix$salt$hash entry. The test passes chains and tokens
 * to ChainTokenVinValidator, built over a CertificateChainValidator that trusts only the root, and
 * checks each verdict.
 */
package com.sysalio.carconnectionevo.services.security

import com.sysalio.carconnectionevo.util.Bytes
import java.math.BigInteger
import java.security.KeyPair
import java.security.KeyPairGenerator
import java.security.PrivateKey
import java.util.Base64
import java.util.Date
import org.bouncycastle.asn1.x500.X500Name
import org.bouncycastle.asn1.x509.BasicConstraints
import org.bouncycastle.asn1.x509.Extension
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import pairing2.Token

/**
 * The vehicle's id certificate chain must lead to the root CA, and a VIN token must name a VIN of
 * the chain's leaf; a head-unit token is not checked against the VIN.
 */
@RunWith(RobolectricTestRunner::class)
class ChainTokenVinValidatorTest {
    private val rootKeys = ecKeys()
    /**
     * The root is self-signed: subject and issuer are both CN=Root and it signs with its own
     * private key. Its critical basic constraints mark it as a CA.
     */
    private val root = certificate("CN=Root", rootKeys, "CN=Root", rootKeys.private, ca = true)

    /**
     * 256-bit EC keys, to go with the SHA256withECDSA signer used for every certificate.
     */
    private fun ecKeys(): KeyPair = KeyPairGenerator.getInstance("EC").apply { initialize(256) }.generateKeyPair()

    private fun certificate(subject: String, keys: KeyPair, issuer: String, signer: PrivateKey, ca: Boolean = false): X509CertificateWrapper {
        val now = System.currentTimeMillis()
        // The current millisecond is the serial number. Validity runs from one minute before now
        // to one hour after, so the certificate is already valid when it is checked.
        val builder = JcaX509v3CertificateBuilder(X500Name(issuer), BigInteger.valueOf(now), Date(now - 60_000), Date(now + 3_600_000), X500Name(subject), keys.public)
        if (ca) builder.addExtension(Extension.basicConstraints, true, BasicConstraints(true))
        val holder = builder.build(JcaContentSignerBuilder("SHA256withECDSA").build(signer))
        return X509CertificateWrapper(JcaX509CertificateConverter().getCertificate(holder))
    }

    /**
     * The leaf names CN=Root as issuer and has no intermediates. Passing another signer keeps that
     * issuer name but gives a signature the root's key does not verify.
     */
    private fun vehicleChain(vin: String, signer: PrivateKey = rootKeys.private) =
        LeafCertificateChain(certificate("CN=Vehicle,GIVENNAME=$vin", ecKeys(), "CN=Root", signer), emptyList())

    private fun token(prefix: String, salt: ByteArray, hash: ByteArray): Token {
        val b64 = Base64.getEncoder()
        val url = Base64.getUrlEncoder().withoutPadding()
        // ${'$'} yields a literal dollar sign, so the audience reads
        // prefix$base64(salt)$base64(hash) in standard padded Base64. With salt 4, 5, 6 the middle
        // part is BAUG.
        val payload = """{"aud":["$prefix:${'$'}${b64.encodeToString(salt)}${'$'}${b64.encodeToString(hash)}"]}"""
        // Header and payload are URL-safe Base64 without padding. The header says alg none, and
        // the third part is the literal text sig.
        val jwt = url.encodeToString("""{"alg":"none"}""".toByteArray()) + "." + url.encodeToString(payload.toByteArray()) + ".sig"
        return Token(jwt, "chain")
    }

    @Test
    fun acceptsOnlyAChainFromTheRootWhoseLeafNamesTheTokensVin() {
        val validator = ChainTokenVinValidator(CertificateChainValidator(CertificateChain(listOf(root))), JwtTokenParser(), VinHasher())
        val salt = byteArrayOf(4, 5, 6)
        // The hash is built with the same VinHasher and salt, so this token matches only the VIN
        // ending in 1.
        val vinToken = token("vin_hash", salt, VinHasher().computeDigest("WBA0000000000001", Bytes(salt)).data)

        assertTrue(validator.validateToken(vehicleChain("WBA0000000000001"), vinToken))
        assertFalse(validator.validateToken(vehicleChain("WBA0000000000002"), vinToken))
        // Right VIN, but the leaf is signed by a fresh key the root never used, so the chain check
        // fails.
        assertFalse(validator.validateToken(vehicleChain("WBA0000000000001", signer = ecKeys().private), vinToken))
        // A huid_hash token with an arbitrary one-byte hash is accepted even though the leaf names
        // the other VIN.
        assertTrue(validator.validateToken(vehicleChain("WBA0000000000002"), token("huid_hash", salt, byteArrayOf(1))))
    }
}
