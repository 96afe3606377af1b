/*
 * Immutable record of one clip: its path, start time and duration.
 */
package app.videoedit.effect

data class ClipInfo(
    val path: String,
    val startTime: Long,
    val duration: Long
)
