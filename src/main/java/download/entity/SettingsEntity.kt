/*
 * Stores a settings value as raw bytes in the settings table, keyed by a string.
 */
package download.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "settings")
class SettingsEntity(
    @PrimaryKey val key: String,
    val value: ByteArray,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // This rejects subclasses as well as other types.
        if (other?.javaClass != javaClass) return false

        other as SettingsEntity
        if (key != other.key) return false
        // Arrays compare by reference by default, so contentEquals and contentHashCode compare the
        // bytes instead.
        if (!value.contentEquals(other.value)) return false

        return true
    }

    override fun hashCode(): Int {
        return key.hashCode() * 31 + value.contentHashCode()
    }

    override fun toString(): String =
        "SettingsEntity(key=$key, value=${value.contentToString()})"
}
