/*
 * Immutable record of a clip's path, start time and duration.
 */
package app.effect

data class ClipInfo(
    val path: String,
    val startTime: Long,
    val duration: Long
)
