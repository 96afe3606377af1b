/*
 * Every text is read fresh from the player's current playlist item on each call, so the
 * notification follows item changes without being told. Each text getter stops at the first
 * non-null source, and the last source is a string resource, so titles never come back null; only
 * the album art can be null. The Player argument of the notification callbacks is ignored.
 */
package de.torvatec.connected.lib.audio.services

import android.app.PendingIntent
import android.content.Context
import android.graphics.Bitmap
import androidx.media3.common.Player
import androidx.media3.ui.PlayerNotificationManager
import de.torvatec.connected.lib.alexa_in_car.R
import de.torvatec.connected.lib.audio.models.StreamMetadata
import de.torvatec.connected.lib.audio.player.IAudioPlayer
import de.torvatec.connected.lib.setup.IAlexaNotificationProvider

/**
 * Describes the current playlist item from its AVS metadata, else from the metadata found in the
 * stream, else with the provider's (or the library's) "unknown" texts.
 */
class MediaDescriptionMetadataAdapter(
    private val audioPlayer: IAudioPlayer,
    private val context: Context,
    private val notificationProvider: IAlexaNotificationProvider
) : IMediaDescriptionMetadataAdapter {

    /**
     * A getter rather than a stored value, so every read sees the item that is current at that
     * moment; null when the playlist has none.
     */
    private val currentItem get() = audioPlayer.playlist.currentItem

    /**
     * Returns the value of the first tag, in the order given, that the item's stream metadata
     * holds. For example, with both ICY_TITLE and ID3_TITLE present, the ICY title wins; with no
     * item or no match it returns null.
     */
    private fun streamValue(vararg tags: String): String? =
        tags.firstNotNullOfOrNull { currentItem?.metadata?.data?.get(it) }

    override val currentContentTitle: CharSequence
        get() = currentItem?.audioMetadata?.songTitle
            ?: streamValue(StreamMetadata.ICY_TITLE, StreamMetadata.ID3_TITLE)
            ?: notificationProvider.unknownTitleText
            ?: context.getString(R.string.media_info_title_unknown)

    override val currentContentText: CharSequence
        get() = currentItem?.audioMetadata?.artist
            ?: streamValue(StreamMetadata.ID3_PERFORMER, StreamMetadata.ID3_BAND)
            ?: notificationProvider.unknownArtistText
            ?: context.getString(R.string.media_info_artist_unknown)

    override val currentAlbumTitle: String
        get() = currentItem?.audioMetadata?.albumTitle
            ?: streamValue(StreamMetadata.ID3_ALBUM)
            ?: notificationProvider.unknownAlbumText
            ?: context.getString(R.string.media_info_album_unknown)

    /**
     * The item's own cover is preferred over one found in the stream; with neither, the
     * notification shows no large icon.
     */
    override val currentAlbumArt: Bitmap?
        get() = currentItem?.coverImage ?: currentItem?.metadata?.coverImage

    override fun getCurrentContentTitle(player: Player): CharSequence = currentContentTitle

    override fun createCurrentContentIntent(player: Player): PendingIntent? =
        notificationProvider.notificationContentIntent

    override fun getCurrentContentText(player: Player): CharSequence = currentContentText

    override fun getCurrentSubText(player: Player): CharSequence = currentAlbumTitle

    /**
     * The bitmap is returned directly and the callback is never used, so no image is loaded later
     * for the notification.
     */
    override fun getCurrentLargeIcon(player: Player, callback: PlayerNotificationManager.BitmapCallback): Bitmap? =
        currentAlbumArt
}
