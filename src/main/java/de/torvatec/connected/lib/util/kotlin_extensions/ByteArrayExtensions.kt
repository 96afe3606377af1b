/*
 * Decodes byte buffers as UTF-8 text that ends at the first zero byte, and renders bytes as
 * uppercase hex with two digits per byte.
 */
package de.torvatec.connected.lib.util.kotlin_extensions

fun ByteArray.nullTerminatedUtf8String(): String {
    val idx = indexOf(0)

    return if (idx >= 0) {
        String(this, 0, idx, charset = Charsets.UTF_8)
    } else {
        String(this, charset = Charsets.UTF_8)
    }
}

fun ByteArray.toHexString() = toHexCharSequence().toString()

fun ByteArray.toHexCharSequence(): CharSequence {
    val hexArray = "0123456789ABCDEF"
    val hexChars = StringBuilder(size * 2)
    for (byte in this) {
        val oct = byte.toInt()
        // Masking with 0x0F drops the sign extension, so byte 0xFF (-1 as Int) yields "FF".
        hexChars.append(hexArray[oct shr 4 and 0x0F]).append(hexArray[oct and 0x0F])
    }
    return hexChars
}
