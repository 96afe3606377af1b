package de.torvatec.connected.lib.audio.models

/**
 * Possible AVS player state.
 *
 * [UNINITIALIZED] is the default state.
 */
enum class PlayerState {
    /**
     * This is the default state, used by PlayerStateWithTrigger.INIT.
     */
    UNINITIALIZED,
    IDLE,
    PLAYING,
    BUFFER_UNDERRUN,
    PAUSED,
    STOPPED,
    FINISHED,
    DESTROYED
}
