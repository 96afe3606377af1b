package security.encryption.core

import android.content.Context
import java.util.UUID

/**
 * A login nonce for the x-login-nonce header: the source, the time in milliseconds and a random
 * UUID, joined by '|' and encrypted by TwoStepEncryptor, so no two nonces are alike.
 */
object LoginNonceGenerator {
    fun generate(context: Context, source: String): String =
        TwoStepEncryptor.encrypt(context, "$source|${System.currentTimeMillis()}|${UUID.randomUUID()}")
}
