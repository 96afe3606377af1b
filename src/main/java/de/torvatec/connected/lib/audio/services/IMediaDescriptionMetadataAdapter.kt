package de.torvatec.connected.lib.audio.services

import android.graphics.Bitmap
import androidx.media3.ui.PlayerNotificationManager

/**
 * Texts and cover of the current item, for the notification and the media session.
 */
interface IMediaDescriptionMetadataAdapter : PlayerNotificationManager.MediaDescriptionAdapter {
    val currentContentTitle: CharSequence
    val currentContentText: CharSequence
    val currentAlbumTitle: String
    val currentAlbumArt: Bitmap?
}
