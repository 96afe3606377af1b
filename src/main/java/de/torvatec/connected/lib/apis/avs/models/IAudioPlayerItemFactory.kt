package de.torvatec.connected.lib.apis.avs.models

import de.torvatec.connected.lib.audio.models.IPlayerItem

/**
 * Makes the playlist item for the audio item of a Play directive.
 */
interface IAudioPlayerItemFactory {
    fun make(audioItem: AudioItem?): IPlayerItem
}
