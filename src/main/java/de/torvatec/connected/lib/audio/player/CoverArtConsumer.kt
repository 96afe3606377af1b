/*
 * Applies a loaded cover Bitmap to the playlist's current item only if its id matches the item it
 * was requested for, then signals that metadata is available.
 */
package de.torvatec.connected.lib.audio.player

import android.graphics.Bitmap
import de.torvatec.connected.lib.audio.models.IPlayerItem
import io.reactivex.rxjava3.functions.Consumer

internal class CoverArtConsumer(val playerItem: IPlayerItem, val audioPlayer: AudioPlayer) : Consumer<Bitmap> {
    override fun accept(bitmap: Bitmap) {
        if (playerItem.id == audioPlayer.playlist.currentItem?.id) {
            audioPlayer.playlist.currentItem?.let {
                it.coverImage = bitmap
            }
            audioPlayer.metadataAvailableRelay.accept(Unit)
        }
    }
}
