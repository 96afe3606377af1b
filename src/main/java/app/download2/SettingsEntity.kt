/*
 * Key/value setting whose value is raw bytes, with equality and hashing based on the array's
 * contents.
 */
package app.download2

data class SettingsEntity(
    val key: String,
    val value: ByteArray
) {
    // Compares the byte array by content, not by reference.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Exact class match is required, so instances of any other type are never equal.
        if (javaClass != other?.javaClass) return false
        other as SettingsEntity
        if (key != other.key) return false
        if (!value.contentEquals(other.value)) return false
        return true
    }

    override fun hashCode(): Int {
        // contentHashCode pairs with contentEquals, so two arrays holding identical bytes give the
        // same hash and equal entities hash alike.
        return key.hashCode() * 31 + value.contentHashCode()
    }
}
