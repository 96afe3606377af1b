/*
 * Exercises AuthCrypto's RSA payload decryption, its sign check and its signed request builder.
 * Each test instance makes a fresh 1024-bit key pair and Base64-encodes both keys with DEFAULT
 * flags, so the strings carry line breaks. The encrypt, sign and verify helpers are called
 * unqualified from this package and stand in for the other party of the exchange.
 */
package app.crypto

import android.util.Base64
import java.security.KeyPairGenerator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The RSA steps of the QQ Music sign-in. */
@RunWith(RobolectricTestRunner::class)
class AuthCryptoTest {
    private val keys = KeyPairGenerator.getInstance("RSA").apply { initialize(1024) }.genKeyPair()
    private val privateKey = Base64.encodeToString(keys.private.encoded, Base64.DEFAULT)
    private val publicKey = Base64.encodeToString(keys.public.encoded, Base64.DEFAULT)

    @Test
    fun dataLongerThanOneBlockDecryptsWithTheCallersKey() {
        // With a 1024-bit key one RSA block is 128 bytes, so 300 bytes of text has to be split
        // into several blocks when encrypting and joined again when decrypting.
        val text = "x".repeat(300)
        val encrypted = Base64.encodeToString(encryptWithPublicKey(text.toByteArray(), publicKey), Base64.DEFAULT)
        assertEquals(text, AuthCrypto.decryptPayload(encrypted, privateKey))
        // Input that is not Base64 gives null instead of throwing.
        assertNull(AuthCrypto.decryptPayload("not base64 at all", privateKey))
    }

    @Test
    fun signaturesVerifyOnlyAgainstTheSigningKey() {
        val sign = signWithPrivateKey("123".toByteArray(), privateKey)
        assertTrue(verifyWithPublicKey("123".toByteArray(), publicKey, sign))
        assertFalse(verifyWithPublicKey("124".toByteArray(), publicKey, sign))
        // The token's sign must come from QQ Music's key, not the caller's.
        assertFalse(AuthCrypto.verifySign(sign, "123"))
        // A missing sign is rejected rather than throwing.
        assertFalse(AuthCrypto.verifySign(null, "123"))
    }

    @Test
    fun theSignedRequestIsBuiltOnlyWithAValidPrivateKey() {
        assertNotNull(AuthCrypto.buildSignedPayload("123", "com.fenmetix.bmw.qqmusic://", privateKey))
        // A key string that does not parse gives null instead of a payload.
        assertNull(AuthCrypto.buildSignedPayload("123", "com.fenmetix.bmw.qqmusic://", "bad key"))
    }
}
