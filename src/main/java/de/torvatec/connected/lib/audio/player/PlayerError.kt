package de.torvatec.connected.lib.audio.player

import de.torvatec.connected.lib.audio.models.PlayerState

/**
 * Captures errors which may happen during playback.
 *
 * The [FailurePoint] identifies whether the error happened while fetching directives, reporting events
 * or playing the stream.
 *
 * The [PlayerError.originalPlayerState] holds the player state at the time of the error, if known.
 */
data class PlayerError(
    val errorType: ErrorType,
    val failurePoint: FailurePoint,
    val throwable: Throwable?,
    val originalPlayerState: PlayerState? = null
) {
    /**
     * throwable is nullable and then prints as "null". originalPlayerState is not included.
     */
    override fun toString() = "$errorType at $failurePoint: $throwable"

    enum class ErrorType {
        INVALID_REQUEST,
        SERVICE_UNAVAILABLE,
        INTERNAL_CLIENT_ERROR,
        SERVER_ERROR,
        UNKNOWN
    }

    enum class FailurePoint {
        FETCHING_DIRECTIVES,
        PLAYING_STREAM,
        REPORTING_EVENTS
    }
}
