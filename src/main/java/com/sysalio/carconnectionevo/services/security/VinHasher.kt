package com.sysalio.carconnectionevo.services.security

import logging.Logger
import com.sysalio.carconnectionevo.util.Bytes
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

/**
 * Hashes the [vin] prefixed with a provided [salt]. The algorithm is SHA-256 by default.
 */
class VinHasher(private val hashingAlgorithm: String = "SHA-256") : DigestCalculator {

    /**
     * Hashes the bytes of [salt] followed by the UTF-8 bytes of [vin] with the configured algorithm.
     */
    @Throws(NoSuchAlgorithmException::class)
    override fun computeDigest(vin: String, salt: Bytes): Bytes {
        val saltByteArray = salt.data
        // Salt comes first: digest = hash(salt + UTF-8 vin). A 32-byte salt and a 17-character
        // ASCII vin give 49 input bytes and a 32-byte SHA-256 digest.
        return vin.toByteArray().let { vinByteArray ->
            saltByteArray + vinByteArray
        }.let { saltWithVinByteArray ->
            MessageDigest.getInstance(hashingAlgorithm).digest(saltWithVinByteArray)
        }.also {
            Logger.d("EVO: Hashed VIN: ${it.joinToString("") {byte -> "%02x".format(byte)}}")
        }.let {
            Bytes(it)
        }
    }
}
