package de.torvatec.connected.lib.audio.player

import uu.a_2
import uu.c_2
import xu.o_2

/**
 * Turns each tick index into elapsed buffering time before asking the player to stop.
 */
internal class BufferTimeoutMapper(val audioPlayer: AudioPlayer) : o_2<Long, c_2> {
    override fun apply(t: Long): c_2 {
        // Each emitted index stands for five more seconds spent buffering.
        audioPlayer.stopIfBufferNotFilled(t * 5L)
        return a_2.f()
    }
}
