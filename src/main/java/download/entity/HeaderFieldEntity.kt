/*
 * Stores one HTTP header key and value as a row of header_field. The row is tied to its download
 * through downloadId, which is a var and may start out null.
 */
package download.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "header_field")
class HeaderFieldEntity(
    @PrimaryKey(autoGenerate = true) @ColumnInfo(name = "id") val entityId: Int? = null,
    var downloadId: Int? = null,
    val key: String,
    val value: String,
){
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is HeaderFieldEntity) return false

        // Unlike in DownloadEntity, the generated id takes part here, so an unsaved header with a
        // null id never equals its saved copy.
        if (entityId != other.entityId) return false
        if (downloadId != other.downloadId) return false
        if (key != other.key) return false
        if (value != other.value) return false

        return true
    }

    override fun hashCode(): Int {
        // A null id or downloadId contributes 0 to the hash.
        var result = entityId?.hashCode() ?: 0
        result = 31 * result + (downloadId?.hashCode() ?: 0)
        result = 31 * result + key.hashCode()
        result = 31 * result + value.hashCode()
        return result
    }

    override fun toString(): String {
        return "HeaderFieldEntity(id=$entityId, downloadId=$downloadId, key=$key, value=$value)"
    }

}
