/*
 * Stands in for the device keystore under Robolectric. install registers a JCA provider under the
 * name "AndroidKeyStore" that maps the keystore type to Store and AES key generation to
 * AesGenerator. AesGenerator makes a real AES key with the JDK's SunJCE provider and, when it was
 * initialized with a KeyGenParameterSpec, files the key in the shared keys map under the spec's
 * alias. Store then reads, lists and deletes entries in that same map, so a key generated once can
 * be fetched by alias later. install has to run before any code asks for the provider.
 */
package com.fenmetix

import android.security.keystore.KeyGenParameterSpec
import java.io.InputStream
import java.io.OutputStream
import java.security.Key
import java.security.KeyStore
import java.security.KeyStoreSpi
import java.security.Provider
import java.security.SecureRandom
import java.security.Security
import java.security.cert.Certificate
import java.security.spec.AlgorithmParameterSpec
import java.util.Collections
import java.util.Date
import java.util.Enumeration
import javax.crypto.KeyGenerator
import javax.crypto.KeyGeneratorSpi
import javax.crypto.SecretKey

/**
 * The device's "AndroidKeyStore" for the encrypted preferences under Robolectric, installed by
 * [TestMainApplication]: AES keys made by KeyGenerator("AES", "AndroidKeyStore") are kept in memory
 * under the spec's alias.
 */
object FakeAndroidKeyStore {
    /**
     * Shared by Store and AesGenerator and keyed by alias, so a second key generated for the same
     * alias replaces the first.
     */
    private val keys = HashMap<String, SecretKey>()

    fun install() {
        // Each Robolectric sandbox loads its own android classes: the provider must be this one's.
        if (Security.getProvider("AndroidKeyStore") !is Provider) {
            Security.removeProvider("AndroidKeyStore")
            // Callers look the provider up by its name, so its position in the provider list does
            // not matter.
            Security.addProvider(Provider())
        }
    }

    class Provider : java.security.Provider("AndroidKeyStore", "1.0", "fake") {
        init {
            // The JCA loads these classes by name when KeyStore.getInstance or
            // KeyGenerator.getInstance asks this provider, so both need public no-argument
            // constructors.
            put("KeyStore.AndroidKeyStore", Store::class.java.name)
            put("KeyGenerator.AES", AesGenerator::class.java.name)
        }
    }

    class Store : KeyStoreSpi() {
        /**
         * The password is ignored, and an unknown alias gives null.
         */
        override fun engineGetKey(alias: String, password: CharArray?): Key? = keys[alias]
        override fun engineGetCertificateChain(alias: String?): Array<Certificate>? = null
        override fun engineGetCertificate(alias: String?): Certificate? = null
        /**
         * No creation time is kept, so every call answers the current time.
         */
        override fun engineGetCreationDate(alias: String?): Date = Date()
        override fun engineSetKeyEntry(alias: String, key: Key, password: CharArray?, chain: Array<out Certificate>?) {
            keys[alias] = key as SecretKey
        }
        override fun engineSetKeyEntry(alias: String?, key: ByteArray?, chain: Array<out Certificate>?) = throw UnsupportedOperationException()
        override fun engineSetCertificateEntry(alias: String?, cert: Certificate?) = throw UnsupportedOperationException()
        override fun engineDeleteEntry(alias: String) { keys.remove(alias) }
        override fun engineAliases(): Enumeration<String> = Collections.enumeration(keys.keys)
        override fun engineContainsAlias(alias: String): Boolean = keys.containsKey(alias)
        override fun engineSize(): Int = keys.size
        override fun engineIsKeyEntry(alias: String): Boolean = keys.containsKey(alias)
        override fun engineIsCertificateEntry(alias: String?): Boolean = false
        override fun engineGetCertificateAlias(cert: Certificate?): String? = null
        /**
         * Loading and storing do nothing because the keys live only in memory. This lets the usual
         * KeyStore.load(null) before use succeed.
         */
        override fun engineStore(stream: OutputStream?, password: CharArray?) {}
        override fun engineLoad(stream: InputStream?, password: CharArray?) {}
    }

    class AesGenerator : KeyGeneratorSpi() {
        private var alias: String? = null
        /**
         * 256 bits unless an init call sets another size.
         */
        private var size = 256

        override fun engineInit(random: SecureRandom?) {}
        override fun engineInit(params: AlgorithmParameterSpec, random: SecureRandom?) {
            val spec = params as KeyGenParameterSpec
            alias = spec.keystoreAlias
            // A size of zero or less, which a spec without a size gives, falls back to 256.
            size = spec.keySize.takeIf { it > 0 } ?: 256
        }
        /**
         * Sets only the size. An alias left from an earlier spec init stays.
         */
        override fun engineInit(keysize: Int, random: SecureRandom?) { size = keysize }
        override fun engineGenerateKey(): SecretKey {
            // An unsupported size makes the SunJCE init throw here.
            val generator = KeyGenerator.getInstance("AES", "SunJCE")
            generator.init(size)
            // Without an alias, as after a size-only init, the key is returned but not stored.
            return generator.generateKey().also { key -> alias?.let { keys[it] = key } }
        }
    }
}

