/*
 * Builds the silent, minimum-priority ongoing notification that CarConnectionService posts, taking
 * its icon and texts from the ServiceDescriptor. Each build first makes sure the low-importance
 * notification channel exists.
 */
package com.sysalio.carconnection.service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import app.support.Logger2

/**
 * Create a notification for a channel.
 */
class ChannelNotificationProvider(
    private val context: Context,
    private val notificationsSettingsProvider: ServiceDescriptor,
    private val logger: Logger2
) : NotificationProvider {

    /**
     * This flag is per provider instance, so the channel is created at most once per provider.
     */
    private var channelCreated = false

    override fun createNotification(): Notification {
        createNotificationChannel()
        val notificationBuilder = Notification.Builder(context)
        notificationBuilder.setChannelId(NOTIFICATION_CHANNEL_ID)
        // The descriptor's priority value is passed as the small icon resource id.
        notificationBuilder.setSmallIcon(notificationsSettingsProvider.priority)
        notificationBuilder.setContentTitle(notificationsSettingsProvider.description)
        val notificationText = notificationsSettingsProvider.name
        notificationBuilder.setContentText(notificationText)
        notificationBuilder.setStyle(Notification.BigTextStyle().bigText(notificationText))
        notificationBuilder.setSound(null, null)
        notificationBuilder.setPriority(Notification.PRIORITY_MIN)
        notificationBuilder.setOnlyAlertOnce(true)
        notificationBuilder.setLocalOnly(true)
        notificationBuilder.setCategory(Notification.CATEGORY_SERVICE)
        logger.debug("Built notification for channel $NOTIFICATION_CHANNEL_ID with text: $notificationText")
        return notificationBuilder.build()
    }

    private fun createNotificationChannel() {
        if (!channelCreated) {
            val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // The descriptor's identifier becomes the user-visible channel name, and low
            // importance keeps the notification silent.
            val channel = NotificationChannel(NOTIFICATION_CHANNEL_ID, notificationsSettingsProvider.identifier, NotificationManager.IMPORTANCE_LOW)
            channel.setSound(null, null)
            channel.setShowBadge(false)
            channel.enableLights(false)
            channel.enableVibration(false)
            // VISIBILITY_SECRET hides the notification on the lock screen.
            channel.lockscreenVisibility = Notification.VISIBILITY_SECRET
            notificationManager.createNotificationChannel(channel)
            channelCreated = true
        }
    }

    private companion object {
        private const val NOTIFICATION_CHANNEL_ID = "car_connection_service"
    }
}
