/*
 * Builds gRPC TLS server credentials from a freshly generated 256-bit EC key pair and a
 * self-signed certificate. Both are PEM-encoded in memory, so a test server can serve TLS without
 * files on disk.
 */
package com.sysalio.sdip.core.v1

import io.grpc.ServerCredentials
import io.grpc.TlsServerCredentials
import java.math.BigInteger
import java.security.KeyPairGenerator
import java.util.Base64
import java.util.Date
import org.bouncycastle.asn1.x500.X500Name
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder

/**
 * TLS for the test head unit: a self-signed certificate made for the run, as a head unit's SDIP
 * core server presents its own.
 */
object HeadUnitTls {
    fun credentials(): ServerCredentials {
        val keys = KeyPairGenerator.getInstance("EC").apply { initialize(256) }.generateKeyPair()
        val name = X500Name("CN=SdipCore")
        val now = System.currentTimeMillis()
        // Subject and issuer are the same name, which makes the certificate self-signed. Validity
        // starts one minute in the past to allow for small clock differences and ends one hour
        // after creation.
        val holder = JcaX509v3CertificateBuilder(
            name, BigInteger.ONE, Date(now - 60_000), Date(now + 3_600_000), name, keys.public,
        ).build(JcaContentSignerBuilder("SHA256withECDSA").build(keys.private))
        val certificate = JcaX509CertificateConverter().getCertificate(holder)
        return TlsServerCredentials.create(
            pem("CERTIFICATE", certificate.encoded).byteInputStream(),
            pem("PRIVATE KEY", keys.private.encoded).byteInputStream(),
        )
    }

    /**
     * Wraps DER bytes in PEM armour, with MIME Base64 split into 64-character lines. The encoded
     * JCA private key is PKCS#8, which fits the plain PRIVATE KEY label.
     */
    private fun pem(type: String, der: ByteArray) =
        "-----BEGIN $type-----\n" + Base64.getMimeEncoder(64, "\n".toByteArray()).encodeToString(der) + "\n-----END $type-----\n"
}
