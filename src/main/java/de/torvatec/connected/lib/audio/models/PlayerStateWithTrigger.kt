/*
 * Pairs a player state with the trigger that caused it and a position, which defaults to the
 * start.
 */
package de.torvatec.connected.lib.audio.models

data class PlayerStateWithTrigger(
    val playerState: PlayerState,
    val trigger: PlayerStateTrigger,
    val playerPosition: PlayerPosition = START_POSITION
) {
    companion object {
        /**
         * Zero played and buffered, with an unknown total.
         */
        private val START_POSITION = PlayerPosition(0, 0, null)
        val INIT = PlayerStateWithTrigger(PlayerState.UNINITIALIZED, PlayerStateTrigger.Internal, START_POSITION)
    }
}
