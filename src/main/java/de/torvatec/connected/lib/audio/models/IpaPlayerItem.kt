package de.torvatec.connected.lib.audio.models

import android.graphics.Bitmap

import de.torvatec.connected.lib.apis.avs.models.AudioItem

class IpaPlayerItem(
        val audioItem: AudioItem
) : IPlayerItem {
    /**
     * Both are mutable, and the control getters read audioMetadata on every access, so they follow
     * later metadata updates.
     */
    override var coverImage: Bitmap? = null
    override var audioMetadata: IAudioMetadata? = null
    override val metadata = StreamMetadata()
    override val playbackManagedLocally = false

    override val id get() = audioItem.id
    override val token: String get() = audioItem.token
    override val offsetInMs: Long get() = audioItem.offset
    override val streamUri: String get() = audioItem.url
    override val playPauseEnabled: Boolean get() = isControlEnabled(AudioPlayerControl.PLAY_PAUSE)
    /**
     * Next is enabled when either NEXT or SKIP_FORWARD is offered. Previous below follows the same
     * rule with PREVIOUS and SKIP_BACKWARD.
     */
    override val nextTrackEnabled: Boolean get() = isControlEnabled(AudioPlayerControl.NEXT) || isControlEnabled(AudioPlayerControl.SKIP_FORWARD)
    override val prevTrackEnabled: Boolean get() = isControlEnabled(AudioPlayerControl.PREVIOUS) || isControlEnabled(AudioPlayerControl.SKIP_BACKWARD)
    /**
     * True only when SKIP_FORWARD is offered without NEXT, so skipping stands in for the
     * next-track action.
     */
    override val usingSkipForward: Boolean get() = isControlEnabled(AudioPlayerControl.SKIP_FORWARD) && !isControlEnabled(AudioPlayerControl.NEXT)
    override val usingSkipBackward: Boolean get() = isControlEnabled(AudioPlayerControl.SKIP_BACKWARD) && !isControlEnabled(AudioPlayerControl.PREVIOUS)

    /**
     * Checks if the player control is enabled by checking if the control is contained in the controls of [audioMetadata].
     * If there is no metadata or no controls, the control is treated as disabled.
     *
     * @param control The player control that needs to be checked.
     * @return True if the control is enabled, false if disabled
     */
    private fun isControlEnabled(control: AudioPlayerControl): Boolean {
        return audioMetadata != null
                && audioMetadata?.controls != null
                && audioMetadata?.controls?.contains(control) ?: false
    }
}
