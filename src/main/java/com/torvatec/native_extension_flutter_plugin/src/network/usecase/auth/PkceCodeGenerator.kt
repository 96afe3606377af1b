/*
 * Creates a PKCE code verifier from random bytes and derives its SHA-256 challenge, both
 * Base64url-encoded without padding. Any exception is rethrown as
 * WidgetException.WidgetSystemError.
 */
package com.torvatec.native_extension_flutter_plugin.src.network.usecase.auth

import com.torvatec.native_extension_flutter_plugin.src.network.exception.WidgetException
import java.security.MessageDigest
import java.security.SecureRandom
import java.util.Base64

/**
 * Implementation of PKCE code challenge authentication
 */
class PkceCodeGenerator : AuthUseCase {
    override fun exchangeCode(verifier: String): String {
        return try {
            val bytes = verifier.toByteArray()
            val messageDigest = MessageDigest.getInstance("SHA-256")
            messageDigest.update(bytes, 0, bytes.size)
            // The verifier's UTF-8 bytes hash to a 32-byte digest, which encodes to 43 characters
            // once padding is dropped.
            val digest = messageDigest.digest()
            // Base64url encoded
            Base64.getUrlEncoder().withoutPadding().encodeToString(digest)
        } catch (e: Exception) {
            throw WidgetException.WidgetSystemError(e)
        }
    }

    override fun getAuthUrl(): String {
        return try {
            val secureRandom = SecureRandom()
            // 72 random bytes encode to exactly 96 Base64url characters, because 72 is a multiple
            // of 3.
            val bytes = ByteArray(72)
            secureRandom.nextBytes(bytes)
            Base64.getUrlEncoder().withoutPadding().encodeToString(bytes)
        } catch (e: Exception) {
            throw WidgetException.WidgetSystemError(e)
        }
    }
}
