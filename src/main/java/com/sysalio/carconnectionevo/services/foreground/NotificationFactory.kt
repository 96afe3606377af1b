/*
 * Turns a ServiceState plus caller-supplied NotificationSettings into a silent, ongoing
 * foreground-service notification. buildNotification first makes sure the notification channel
 * exists, then looks up title and text for the state and assembles them with a NotificationCompat
 * builder. The only shared state is the channelCreated flag guarded by lock, so each instance
 * registers its channel at most once, using the channel ID and name from the settings of its first
 * call.
 */
package com.sysalio.carconnectionevo.services.foreground

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import androidx.annotation.VisibleForTesting
import androidx.core.app.NotificationCompat
import timber.log.Timber
import com.sysalio.carconnectionevo.api.NotificationSettings

/**
 * Builds service-notifications.
 * Visible strings are parametrizable by the [NotificationSettings].
 */
class NotificationFactory(private val context: Context) {

    /**
     * Never reset once true, so a later call whose settings carry a different channelId or
     * channelName does not register another channel.
     */
    private var channelCreated = false
    /**
     * Monitor for channelCreated, so that two threads making a first call cannot both pass the
     * check and register the channel twice.
     */
    private val lock = Any()

    /**
     * Creates a notification for the given service state and returns it for usage.
     * Ensures to create the Android Notification channel beforehand.
     * @return [Notification]
     */
    fun buildNotification(state: ServiceState, notificationSettings: NotificationSettings): Notification {
        // Must run before the builder is used, because on Android 8 and later a notification
        // posted to a channel that does not exist is not shown.
        createNotificationChannel(notificationSettings = notificationSettings)
        val builder = NotificationCompat
            .Builder(
                context.applicationContext,
                notificationSettings.channelId
            )
            .setSmallIcon(notificationSettings.notificationSmallIconRes)
            .setContentTitle(getContentTitle(notificationSettings, state = state))
        // The same text feeds both the collapsed line and BigTextStyle, so a long text can be read
        // in full when expanded; INITIAL yields an empty string here.
        val contentText = getContentText(notificationSettings, state = state)
        builder.setContentText(contentText)
        builder.setStyle(
            NotificationCompat.BigTextStyle()
                .bigText(contentText)
        )
        // Ongoing keeps the user from swiping it away, onlyAlertOnce keeps rebuilt notifications
        // for new states from alerting again, and localOnly keeps it off bridged devices.
        builder.setPriority(NotificationCompat.PRIORITY_MIN) // Allows tap action, but does not create a sound
            .setOnlyAlertOnce(true)
            .setLocalOnly(true)
            .setCategory(Notification.CATEGORY_SERVICE)
            .setOngoing(true)

        Timber.d("Built notification for channel ${notificationSettings.channelId} with text: $contentText")
        return builder.build()
    }

    /**
     * Creates a new notification channel if not yet created in this instance.
     */
    @VisibleForTesting
    fun createNotificationChannel(notificationSettings: NotificationSettings) {
        // The check and the assignment of channelCreated happen under one lock, so
        // check-then-create is atomic.
        synchronized(lock) {
            if (!channelCreated) {
                Timber.d("EVO: creating Notificationchannel with ID ${notificationSettings.channelId}")
                val notificationManager =
                    context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

                // Silently create a channel to run the foreground service (without sound, vibration, etc.)
                val channel = NotificationChannel(
                    notificationSettings.channelId,
                    notificationSettings.channelName,
                    NotificationManager.IMPORTANCE_LOW
                )
                // Remove all signals that could interact with the user's experience
                channel.setSound(null, null)
                channel.setShowBadge(false)
                channel.enableLights(false)
                channel.enableVibration(false)
                // VISIBILITY_SECRET hides this channel's notifications on a secure lock screen.
                channel.lockscreenVisibility = Notification.VISIBILITY_SECRET
                // Create the notification channel for your app
                notificationManager.createNotificationChannel(channel)
                // Set only after createNotificationChannel returns, so if channel creation throws,
                // the flag stays false and the next call retries.
                channelCreated = true
            }
        }
    }

    /**
     * Maps each state to its content string from the settings; the when is exhaustive over
     * ServiceState, so a new enum constant will not compile until it is mapped here.
     */
    @VisibleForTesting
    fun getContentText(notificationSettings: NotificationSettings, state: ServiceState): String {

        return when (state) {
            ServiceState.INITIAL -> ""
            ServiceState.BLE_CONNECTED -> notificationSettings.bleConnectedContent
            ServiceState.BTC_CONNECTED -> notificationSettings.btConnectedContent
            ServiceState.WIFI_CONNECTED -> notificationSettings.wifiConnectedContent
            ServiceState.DISCONNECTED -> notificationSettings.disconnectedContent
            ServiceState.FULLY_CONNECTED -> notificationSettings.fullyConnectedContent
        }
    }

    /**
     * Mirrors getContentText for the title, with INITIAL again giving an empty string instead of a
     * settings value.
     */
    @VisibleForTesting
    fun getContentTitle(notificationSettings: NotificationSettings, state: ServiceState): String {

        return when (state) {
            ServiceState.INITIAL -> ""
            ServiceState.BLE_CONNECTED -> notificationSettings.bleConnectedTitle
            ServiceState.BTC_CONNECTED -> notificationSettings.btConnectedTitle
            ServiceState.WIFI_CONNECTED -> notificationSettings.wifiConnectedTitle
            ServiceState.DISCONNECTED -> notificationSettings.disconnectedTitle
            ServiceState.FULLY_CONNECTED -> notificationSettings.fullyConnectedTitle
        }
    }

}
