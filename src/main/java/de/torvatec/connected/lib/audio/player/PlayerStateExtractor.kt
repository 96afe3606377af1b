package de.torvatec.connected.lib.audio.player

import de.torvatec.connected.lib.audio.models.PlayerState
import de.torvatec.connected.lib.audio.models.PlayerStateWithTrigger
import xu.o_2

/**
 * Drops the trigger, keeping only the state.
 */
internal object PlayerStateExtractor : o_2<PlayerStateWithTrigger, PlayerState> {
    override fun apply(t: PlayerStateWithTrigger): PlayerState = t.playerState
}
