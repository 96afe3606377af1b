/*
 * Builds gRPC ManagedChannels over OkHttp in four TLS variants, differing in whether a client
 * certificate is presented and which server certificates are trusted. Each public create method
 * pairs an SSLSocketFactory from a private helper with the same channel settings: sockets from the
 * given Android Network when one is passed, keepalive without active calls, a logging interceptor
 * and a 4 MB flow-control window. Client identity comes from the PEM strings in AccessCredentials:
 * the certificate is parsed as X.509, and the key is stripped to Base64, decoded and tried against
 * each KeyPairGenerator algorithm the installed providers report. The instance holds no state, and
 * the companion exposes one lazily created shared instance.
 */
package com.sysalio.carconnectionevo.services.internal

import android.net.Network
import timber.log.Timber
import com.sysalio.carconnectionevo.services.security.CertificateHolder
import com.sysalio.carconnectionevo.services.security.X509CertificateWrapper
import io.grpc.okhttp.OkHttpChannelBuilder
import java.io.ByteArrayInputStream
import java.security.KeyFactory
import java.security.KeyStore
import java.security.PrivateKey
import java.security.Security
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate
import java.security.spec.InvalidKeySpecException
import java.security.spec.PKCS8EncodedKeySpec
import java.util.Base64
import java.util.HashSet
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSession
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager
import pairing2.AccessCredentials
import app.calvora.LoggingInterceptor
import app.calvora.MessageLoggingInterceptor
import io.grpc.ManagedChannel

/**
 * Every create call builds fresh key stores and SSL contexts, so nothing from one channel's
 * credentials is kept for the next.
 */
class ManagedChannelFactory (
) {

    /**
     * Puts the client certificate and parsed private key into an in-memory PKCS12 store under
     * alias "key" with an empty password, then returns a default-algorithm KeyManagerFactory over
     * it; it throws if either PEM cannot be parsed.
     */
    private fun createKeyManagerFactory(accessCredentials: AccessCredentials): KeyManagerFactory {
        val certificateFactory = CertificateFactory.getInstance("X.509")
        val clientCertificate = certificateFactory.generateCertificate(ByteArrayInputStream(accessCredentials.clientCertificateAsPem
            .toByteArray())) as X509Certificate
        // The regex only matches armour with a single word before PRIVATE KEY, e.g. "-----BEGIN
        // PRIVATE KEY-----\nMIIB...\n-----END PRIVATE KEY-----" becomes "MIIB...", after which all
        // whitespace is removed to leave plain Base64.
        val privateKeyAsBase64 = accessCredentials.privateKeyAsPem
            .replace("-----\\w+ PRIVATE KEY-----".toRegex(), "")
            .replace("\\s".toRegex(), "")
        @Suppress("MoveVariableDeclarationIntoWhen")
        val privateKey = parsePrivateKey(privateKeyAsBase64)
        val keyStore = KeyStore.getInstance("PKCS12")
        // load(null) initialises an empty store; setKeyEntry throws KeyStoreException on a store
        // that was never loaded.
        keyStore.load(null)
        val emptyPassword = "".toCharArray()

        // The chain holds only the client certificate, and the same empty password must be passed
        // to init below to unlock the entry.
        keyStore.setKeyEntry("key", privateKey, emptyPassword, arrayOf(clientCertificate))
        val defaultAlgorithm = KeyManagerFactory.getDefaultAlgorithm()
        val keyManagerFactory = KeyManagerFactory.getInstance(defaultAlgorithm)
        keyManagerFactory.init(keyStore, emptyPassword)
        return keyManagerFactory
    }

    /**
     * Tries each reported algorithm in HashSet order, which is unspecified, and returns the first
     * KeyFactory that accepts the bytes as PKCS#8; only InvalidKeySpecException is caught, so any
     * other exception ends the loop.
     */
    private fun parsePrivateKey(keyAsBase64: String): PrivateKey {
        // Throws IllegalArgumentException if the stripped text is not valid Base64.
        val keyBytes = Base64.getDecoder().decode(keyAsBase64)

        for (algorithm in supportedKeyPairAlgorithms) {
            try {
                val kf = KeyFactory.getInstance(algorithm)
                return kf.generatePrivate(PKCS8EncodedKeySpec(keyBytes))
            } catch (e: InvalidKeySpecException) {
                Timber.d("Private key is not using $algorithm", e)
            }
        }

        // Reached when every algorithm rejected the bytes, including when the provider scan found
        // no algorithms at all.
        throw InvalidKeySpecException("The device does not provide the required algorithm for the private key")
    }

    /**
     * Presents the client certificate from accessCredentials on a TLS 1.3 context built by
     * createSslSocketFactory.
     */
    fun createNonValidatingMutualTlsChannel(
        host: String, port: Int, accessCredentials: AccessCredentials,
        network: Network?, logMessages: Boolean): ManagedChannel {

        Timber.v("getNonValidatingMutualTlsChannel($host, $port, $accessCredentials, $network) with FCW 4MB")

        // logMessages selects MessageLoggingInterceptor; otherwise LoggingInterceptor is
        // installed.
        val logger = if (logMessages) MessageLoggingInterceptor() else LoggingInterceptor()

        // When network is non-null, its socketFactory binds the channel's sockets to that Android
        // Network; 4194304 is 4 × 1024 × 1024 bytes.
        return OkHttpChannelBuilder.forAddress(host, port)
            .hostnameVerifier { hostname, session -> acceptAnyHostForNonValidatingChannel(hostname, session) }
            .sslSocketFactory(createSslSocketFactory(accessCredentials))
            .socketFactory(network?.socketFactory)
            .keepAliveWithoutCalls(true)
            .intercept(logger)
            .flowControlWindow(4194304) // 4 MB
            .build()
    }

    /**
     * With null credentials, keyManagers stays null, so no client certificate is offered;
     * getInstance throws NoSuchAlgorithmException where the platform has no TLSv1.3 context.
     */
    private fun createSslSocketFactory(accessCredentials: AccessCredentials?): SSLSocketFactory {
        val trustManagers = arrayOf(AcceptAllTrustManager())
        val keyManagers = accessCredentials?.let { createKeyManagerFactory(accessCredentials).keyManagers }
        val sslContext = SSLContext.getInstance("TLSv1.3")
        // A null SecureRandom lets the provider choose its default source.
        sslContext.init(keyManagers, trustManagers, null)
        return sslContext.socketFactory
    }

    /**
     * Offers no client certificate and always installs LoggingInterceptor, with no switch for
     * message logging.
     */
    fun createNonValidatingChannel(host: String, port: Int, network: Network?): ManagedChannel =
        OkHttpChannelBuilder.forAddress(host, port)
            .hostnameVerifier { hostname, session -> acceptAnyHostForPlainChannel(hostname, session) }
            .sslSocketFactory(createSslSocketFactory(null))
            .socketFactory(network?.socketFactory)
            .keepAliveWithoutCalls(true)
            .intercept(LoggingInterceptor())
            .flowControlWindow(4194304) // 4 MB
            .build()

    /**
     * Presents the client key pair and trusts only the server certificate carried in
     * accessCredentials, held in a fresh default-type key store under alias "SdipCore".
     */
    private fun createMutualTlsSocketFactory(accessCredentials: AccessCredentials): SSLSocketFactory {
        // Kept despite the non-null type, hence the suppression; it fails with
        // IllegalArgumentException before any key parsing happens.
        @Suppress("SENSELESS_COMPARISON")
        require(accessCredentials.serverCertificate != null) { "Server certificate must not be null" }
        val keyManagerFactory = createKeyManagerFactory(accessCredentials)
        val serverCertificate = accessCredentials.serverCertificate
        val serverKeyStore =
            KeyStore.getInstance(KeyStore.getDefaultType())
        // load(null, null) creates an empty store ready for the certificate entry.
        serverKeyStore.load(null, null)
        serverKeyStore.setCertificateEntry("SdipCore", serverCertificate.certificate.x509Certificate)
        val trustManagerFactory =
            TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
        // The trust managers built here accept only chains that validate against the single stored
        // certificate.
        trustManagerFactory.init(serverKeyStore)
        val sslContext = SSLContext.getInstance("TLSv1.3")
        sslContext.init(keyManagerFactory.keyManagers, trustManagerFactory.trustManagers, null)
        return sslContext.socketFactory
    }

    /**
     * Main entry point for creating a mTLS-channel, allowing logging from RPC.
     * @param logMessages if true, the messages will be logged
     */
    fun createMutualTlsChannel(
        host: String,
        port: Int,
        accessCredentials: AccessCredentials,
        network: Network?,
        logMessages: Boolean = false
    ): ManagedChannel {

        // logMessages defaults to false, so callers get LoggingInterceptor unless they opt in.
        val logger = if (logMessages) MessageLoggingInterceptor() else LoggingInterceptor()

        return OkHttpChannelBuilder.forAddress(host, port)
            .hostnameVerifier { hostname, session -> acceptAnyHostForMutualTlsChannel(hostname, session) }
            .sslSocketFactory(createMutualTlsSocketFactory(accessCredentials))
            .socketFactory(network?.socketFactory)
            .keepAliveWithoutCalls(true)
            .intercept(logger)
            .flowControlWindow(4194304) // 4 MB
            .build()
    }

    /**
     * Uses the same single-certificate trust store as the mutual variant but passes null key
     * managers, so the client stays anonymous.
     */
    private fun createServerCertSocketFactory(
        serverCertificate: X509CertificateWrapper): SSLSocketFactory {
        val serverKeyStore =
            KeyStore.getInstance(KeyStore.getDefaultType())
        serverKeyStore.load(null, null)
        serverKeyStore.setCertificateEntry("SdipCore", serverCertificate.x509Certificate)
        val trustManagerFactory =
            TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
        trustManagerFactory.init(serverKeyStore)
        val sslContext = SSLContext.getInstance("TLSv1.3")
        sslContext.init(null, trustManagerFactory.trustManagers, null)
        return sslContext.socketFactory
    }

    /**
     * Unwraps the CertificateHolder to its X509CertificateWrapper, and always installs
     * LoggingInterceptor.
     */
    fun createServerCertChannel(
        host: String,
        port: Int,
        network: Network?,
        serverCertificate: CertificateHolder
    ): ManagedChannel =
        OkHttpChannelBuilder.forAddress(host, port)
            .hostnameVerifier { hostname, session -> acceptAnyHostForServerCertChannel(hostname, session) }
            .sslSocketFactory(createServerCertSocketFactory(serverCertificate.certificate))
            .socketFactory(network?.socketFactory)
            .keepAliveWithoutCalls(true)
            .intercept(LoggingInterceptor())
            .flowControlWindow(4194304) // 4 MB
            .build()

    /**
     * Recomputed on every read by walking all installed security providers and collecting the
     * algorithm of each KeyPairGenerator service, e.g. RSA and EC, with the HashSet dropping
     * duplicates across providers.
     */
    @Suppress("DEPRECATION")
    /**
     * Provides a set of supported public key encryption algorithms supported by this device, such as "RSA" or "EC"
     */
    val supportedKeyPairAlgorithms: Set<String>
    get() {
        val algorithmsSet = HashSet<String>()

        val providers = Security.getProviders()
        for (provider in providers) {
            val services = provider.services
            for (service in services) {
                if ("KeyPairGenerator" == service.type) {
                    algorithmsSet.add(service.algorithm)
                }
            }
        }
        // Because the getter runs on each access, this log repeats for every private key that is
        // parsed.
        Timber.d("EVO: The device supports the following algorithms for KeyPairs: $algorithmsSet")
        return algorithmsSet
    }

    private class AcceptAllTrustManager : X509TrustManager {
        override fun checkClientTrusted(x509Certificates: Array<X509Certificate>, s: String) {}
        override fun checkServerTrusted(x509Certificates: Array<X509Certificate>, s: String) {}
        override fun getAcceptedIssuers(): Array<X509Certificate>? = null
    }

    companion object {

        /**
         * by lazy uses synchronised initialisation by default, so concurrent first reads still
         * create only one shared instance.
         */
        val factory by lazy { ManagedChannelFactory() }

        private fun acceptAnyHostForMutualTlsChannel(hostname: String, session: SSLSession): Boolean {
            return true
        }

        private fun acceptAnyHostForNonValidatingChannel(hostname: String, session: SSLSession): Boolean {
            return true
        }

        private fun acceptAnyHostForPlainChannel(hostname: String, session: SSLSession): Boolean {
            return true
        }

        private fun acceptAnyHostForServerCertChannel(hostname: String, session: SSLSession): Boolean {
            return true
        }
    }
}
