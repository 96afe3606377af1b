/*
 * Checks the "mobile_connected_encryptor" channel, whose encryptTwo and generateLoginNonce results
 * are opened again here. open reads the AES key that is stored Base64-encoded under "install_key"
 * in the "security_encryption_core" preferences. A sealed value is taken to be a 12-byte IV
 * followed by the ciphertext and a 128-bit GCM tag.
 */
package app.encryptor

import android.content.Context
import android.util.Base64
import io.flutter.plugins.RegisteredEngine
import javax.crypto.Cipher
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class MobileEncryptorPluginTest {
    private val host = RegisteredEngine()

    private fun call(method: String, source: String) =
        host.call("mobile_connected_encryptor", method, mapOf("source" to source)).value as String

    /** Opens what encryptTwo sealed, with the key the installation keeps. */
    private fun open(sealed: String): String {
        val prefs = RuntimeEnvironment.getApplication()
            .getSharedPreferences("security_encryption_core", Context.MODE_PRIVATE)
        val key = SecretKeySpec(Base64.decode(prefs.getString("install_key", null), Base64.NO_WRAP), "AES")
        val bytes = Base64.decode(sealed, Base64.NO_WRAP)
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        // The 128 is the GCM tag length in bits; the IV is bytes 0 to 11 of the sealed value.
        cipher.init(Cipher.DECRYPT_MODE, key, GCMParameterSpec(128, bytes, 0, 12))
        // The ciphertext and tag start at offset 12; doFinal throws if the tag does not match the
        // key or the bytes.
        return String(cipher.doFinal(bytes, 12, bytes.size - 12), Charsets.UTF_8)
    }

    @Test
    fun encryptTwoSealsTheSourceUnderTheInstallKey() {
        val first = call("encryptTwo", "secret")
        val second = call("encryptTwo", "secret")
        // The same source sealed twice gives different output, so each call uses a fresh IV.
        assertNotEquals(first, second)
        assertEquals("secret", open(first))
        assertEquals("secret", open(second))
    }

    @Test
    fun loginNoncesCarryTheSourceAndNeverRepeat() {
        val first = open(call("generateLoginNonce", "device-1"))
        val second = open(call("generateLoginNonce", "device-1"))
        // The nonce starts with the source and a "|", and the remainder differs on each call.
        assertTrue(first.startsWith("device-1|"))
        assertNotEquals(first, second)
    }
}
