package de.torvatec.connected.lib.audio.models

/**
 * Represents the AVS player position
 *
 * @property playingMs Time currently playing in milliseconds
 * @property bufferedPositionMs Buffered time in milliseconds.
 * @property totalMs Total time in milliseconds
 */
data class PlayerPosition(
        val playingMs: Long,
        val bufferedPositionMs: Long,
        val totalMs: Long?
)
