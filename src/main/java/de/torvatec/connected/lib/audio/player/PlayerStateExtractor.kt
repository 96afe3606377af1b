/*
 * Stateless Rx mapping function that drops the trigger from a PlayerStateWithTrigger and returns
 * only its PlayerState, usable as a map step to get a plain state stream.
 */
package de.torvatec.connected.lib.audio.player

import de.torvatec.connected.lib.audio.models.PlayerState
import de.torvatec.connected.lib.audio.models.PlayerStateWithTrigger
import io.reactivex.rxjava3.functions.Function

internal object PlayerStateExtractor : Function<PlayerStateWithTrigger, PlayerState> {
    override fun apply(stateWithTrigger: PlayerStateWithTrigger): PlayerState = stateWithTrigger.playerState
}
