/*
 * Supplies PKCE values through AuthTokenProvider: getAuthToken makes a random verifier, and
 * buildAuthHeader hashes a verifier into its challenge. Each method wraps any exception in
 * WidgetException.WidgetSystemError.
 */
package com.torvatec.native_extension_flutter_plugin.src.network.usecase.auth

import com.torvatec.native_extension_flutter_plugin.src.network.exception.WidgetException
import java.security.MessageDigest
import java.security.SecureRandom
import java.util.Base64

class PkceAuthCodeManager : AuthTokenProvider {
    // Derives the PKCE code challenge: unpadded base64url of the SHA-256 of the verifier.
    override fun buildAuthHeader(verifier: String): String {
        return try {
            // Kotlin's toByteArray encodes as UTF-8, so the hash depends on the verifier's exact
            // characters.
            val bytes = verifier.toByteArray()
            MessageDigest.getInstance("SHA-256").run {
                update(bytes, 0, bytes.size)
                Base64.getUrlEncoder().withoutPadding().encodeToString(digest())
            }
        } catch (exception: Exception) {
            throw WidgetException.WidgetSystemError(exception)
        }
    }

    // Generates a random PKCE code verifier from 72 random bytes.
    override fun getAuthToken(): String {
        return try {
            val sr = SecureRandom()
            val code = ByteArray(72)
            sr.nextBytes(code)
            // 72 bytes is a multiple of 3, so the encoding is exactly 96 characters and needs no
            // padding.
            Base64.getUrlEncoder().withoutPadding().encodeToString(code)
        } catch (exception: Exception) {
            throw WidgetException.WidgetSystemError(exception)
        }
    }
}
