/*
 * Builds the ongoing, low-priority notification that a foreground service shows, taking its title
 * and text from NotificationSettings according to the current ServiceState. Each buildNotification
 * call first makes sure the notification channel exists, then maps the state to title and body
 * strings and assembles a NotificationCompat notification. A flag guarded by a lock means the
 * channel is registered at most once per instance, so the settings passed on the first call fix
 * its id and name.
 */
package com.sysalio.carconnectionevo.services.foreground

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import androidx.core.app.NotificationCompat
import com.sysalio.carconnectionevo.api.NotificationSettings
import timber.log.Timber

/**
 * Essentially a [Notification.Builder] with lazy initialization of a [NotificationManager] channel
 */
internal class NotificationBuilder(
    private val context: Context,
) {

    /**
     * Set only after the channel has been registered. Once it is true, later calls skip channel
     * creation, even if they pass a different channelId.
     */
    private var channelCreated: Boolean = false

    private val lock = Any()

    /**
     * Creates a foreground service notification
     * @param connectionState the state of the connection determining the notification content
     */
    fun buildNotification(
        connectionState: ServiceState,
        settings: NotificationSettings,
    ): Notification {
        // Ensure that a notification channel exists
        createNotificationChannel(settings)

        val notificationBuilder =
            NotificationCompat.Builder(context.applicationContext, settings.channelId)
                .setSmallIcon(settings.notificationSmallIconRes)
                .setContentTitle(getNotificationTitle(settings, connectionState))

        // Computed once so the collapsed content text and the expanded BigTextStyle text show the
        // same string.
        val text = getNotificationText(settings, connectionState)
        // Ongoing keeps the user from swiping the notification away. onlyAlertOnce stops a rebuilt
        // notification for a new state from alerting again when it is re-posted under the same id.
        notificationBuilder
            .setContentText(text)
            .setStyle(
                NotificationCompat.BigTextStyle().bigText(
                    text,
                ),
            )
            .setPriority(NotificationCompat.PRIORITY_MIN)
            .setOnlyAlertOnce(true)
            .setLocalOnly(true)
            .setCategory(NotificationCompat.CATEGORY_SERVICE)
            .setOngoing(true)

        Timber.d("Built notification for channel ${settings.channelId} with text: $text")
        return notificationBuilder.build()
    }

    /**
     * The lock makes the check and the set one atomic step, so two threads building their first
     * notification at the same moment register the channel only once.
     */
    private fun createNotificationChannel(settings: NotificationSettings): Unit =
        synchronized(lock) {
            if (!channelCreated) {
                Timber.d("EVO: creating Notificationchannel with ID ${settings.channelId}")
                val notificationManager =
                    context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                val channel =
                    NotificationChannel(
                        settings.channelId,
                        settings.channelName,
                        NotificationManager.IMPORTANCE_LOW,
                    )
                channel.setSound(null, null)
                channel.setShowBadge(false)
                channel.enableLights(false)
                channel.enableVibration(false)
                channel.lockscreenVisibility = -1
                notificationManager.createNotificationChannel(channel)
                // If channel creation throws, the flag stays false and the next call tries again.
                channelCreated = true
            }
        }

    private fun getNotificationText(settings: NotificationSettings, state: ServiceState): String =
        when (state) {
            // INITIAL has no configured content, so its notification body is empty.
            ServiceState.INITIAL -> ""
            ServiceState.DISCONNECTED -> settings.disconnectedContent
            ServiceState.BLE_CONNECTED -> settings.bleConnectedContent
            ServiceState.BTC_CONNECTED -> settings.btConnectedContent
            ServiceState.WIFI_CONNECTED -> settings.wifiConnectedContent
            ServiceState.FULLY_CONNECTED -> settings.fullyConnectedContent
        }

    private fun getNotificationTitle(settings: NotificationSettings, state: ServiceState): String =
        when (state) {
            ServiceState.INITIAL -> ""
            ServiceState.DISCONNECTED -> settings.disconnectedTitle
            ServiceState.BLE_CONNECTED -> settings.bleConnectedTitle
            ServiceState.BTC_CONNECTED -> settings.btConnectedTitle
            ServiceState.WIFI_CONNECTED -> settings.wifiConnectedTitle
            ServiceState.FULLY_CONNECTED -> settings.fullyConnectedTitle
        }
}
