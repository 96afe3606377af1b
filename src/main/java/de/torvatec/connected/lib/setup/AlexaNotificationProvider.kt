/*
 * Supplies fixed defaults for IAlexaNotificationProvider. It sets a channel named "Audio Player"
 * with id "alexa_audio", a fixed notification id and group key, and media3 UI's built-in
 * notification drawables for the small icon and each playback action. The content intent, the
 * small icon and the unknown-artist, unknown-title and unknown-album texts are left null.
 */
package de.torvatec.connected.lib.setup

import android.app.PendingIntent

import androidx.media3.ui.R

/**
 * Default notification provider with default values
 */
class AlexaNotificationProvider : IAlexaNotificationProvider {
    override val notificationContentIntent: PendingIntent? = null
    override val smallIcon: Int? = null
    override val notificationChannelName = "Audio Player"
    override val notificationChannelId = "alexa_audio"
    override val unknownArtistText: String? = null
    override val unknownTitleText: String? = null
    override val unknownAlbumText: String? = null
    override val groupKey: String = "com.android.fgs-bg-restricted"

    override val notificationId = 41364
    /**
     * These resource ids come from androidx.media3.ui's R class, so they resolve only with the
     * media3 UI library on the classpath.
     */
    override val smallIconResourceId = R.drawable.exo_notification_small_icon
    override val playActionIconResourceId = R.drawable.exo_notification_play
    override val pauseActionIconResourceId = R.drawable.exo_notification_pause
    override val stopActionIconResourceId = R.drawable.exo_notification_stop
    override val rewindActionIconResourceId = R.drawable.exo_notification_rewind
    override val fastForwardActionIconResourceId = R.drawable.exo_notification_fastforward
    override val previousActionIconResourceId = R.drawable.exo_notification_previous
    override val nextActionIconResourceId = R.drawable.exo_notification_next
}
