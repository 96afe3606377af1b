package de.torvatec.connected.lib.apis.avs.models

import de.torvatec.connected.lib.audio.models.IPlayerItem
import de.torvatec.connected.lib.audio.models.IpaPlayerItem

internal class AudioPlayerItemFactory : IAudioPlayerItemFactory {
    /**
     * A Play directive without an audio item has nothing to play and fails.
     */
    override fun make(audioItem: AudioItem?): IPlayerItem =
        IpaPlayerItem(requireNotNull(audioItem) { "Directive has no audio item" })
}
