/*
 * Values the app supplies for the player notification. The ids and resource ids are required,
 * while the texts, the small icon and the content intent may be null.
 */
package de.torvatec.connected.lib.setup

import android.app.PendingIntent

/**
 * Channel, texts and icons of the player's foreground service notification.
 */
interface IAlexaNotificationProvider {
    val notificationContentIntent: PendingIntent?
    val smallIcon: Int?
    val notificationChannelName: String
    val notificationChannelId: String
    /**
     * A null text lets MediaDescriptionMetadataAdapter fall back to the library's own string
     * resource.
     */
    val unknownArtistText: String?
    val unknownTitleText: String?
    val unknownAlbumText: String?
    val groupKey: String
    val notificationId: Int
    val smallIconResourceId: Int
    val playActionIconResourceId: Int
    val pauseActionIconResourceId: Int
    val stopActionIconResourceId: Int
    val rewindActionIconResourceId: Int
    val fastForwardActionIconResourceId: Int
    val previousActionIconResourceId: Int
    val nextActionIconResourceId: Int
}
