/*
 * Turns each Long index from an upstream sequence into a buffer check on AudioPlayer, scaled to
 * elapsed seconds.
 */
package de.torvatec.connected.lib.audio.player

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.CompletableSource
import io.reactivex.rxjava3.functions.Function

internal class BufferTimeoutMapper(val audioPlayer: AudioPlayer) : Function<Long, CompletableSource> {
    override fun apply(sequenceIndex: Long): CompletableSource {
        // Each emitted index stands for five more seconds spent buffering.
        audioPlayer.stopIfBufferNotFilled(sequenceIndex * AudioPlayer.BUFFERING_INTERVAL_SECONDS)
        // The check is a side effect, so an already completed Completable is returned.
        return Completable.complete()
    }
}
