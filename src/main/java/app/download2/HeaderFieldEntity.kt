/*
 * One key/value header row, linked to a download through downloadId.
 */
package app.download2

data class HeaderFieldEntity(
    val id: Int? = null,
    var downloadId: Int? = null,
    val key: String,
    val value: String,
)
