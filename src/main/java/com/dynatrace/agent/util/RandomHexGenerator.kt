package com.dynatrace.agent.util

import java.security.SecureRandom

internal object RandomHexGenerator {
    /**
     * Generates random hex string of the given number of bytes.
     * Example: 2 will result in a 4 character long string.
     */
    fun randomHexString(numBytes: Int): String {
        val bytes = ByteArray(numBytes)
        // A negative numBytes makes ByteArray throw; zero returns an empty string.
        SecureRandom().nextBytes(bytes)

        // manual hex conversion as Integer.toHexString omits leading zeroes
        val stringBuilder = StringBuilder()
        for (i in 0 until numBytes) {
            // Masking drops sign extension, so byte -1 gives "ff", not "ffffffff".
            val hex = Integer.toHexString(0xFF and bytes[i].toInt())
            // Pads single digits, e.g. 0x0A gives "0a", keeping two chars per byte.
            if (hex.length == 1) {
                stringBuilder.append('0')
            }
            stringBuilder.append(hex)
        }

        return stringBuilder.toString()
    }
}
