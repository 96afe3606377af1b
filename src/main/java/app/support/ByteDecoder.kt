package app.support

/**
 * Utility extensions for decoding byte arrays into typed objects.
 *
 * Purpose:
 * - Provides helper functions to decode byte arrays into objects of type T.
 * - Utilizes the JsonConverter interface to handle the decoding logic.
 *
 */
abstract class ByteDecoder {
    /**
     * decodeBytes reads the bytes as UTF-8; malformed bytes become replacement characters, so only
     * decode itself returns null.
     */
    companion object {
        /**
         * Extension function to decode a UTF-8 byte array into an object of type T.
         *
         * @receiver JsonConverter<T> instance used to perform the decoding.
         * @param data The byte array to decode.
         * @return The decoded object of type T, or null if decoding fails.
         */
        @JvmStatic
        fun <T> JsonConverter<T>.decodeBytes(data: ByteArray): T? = decode(String(data))
    }
}
