/*
 * Builds the media playback notification on Media3's PlayerNotificationManager and adds custom
 * previous and next buttons that act on the app's IAudioPlayer. The base class asks getActions and
 * getActionIndicesForCompactView which buttons to show, and the overrides here filter them by the
 * allow flags, the local playlist and the player's state. createNotification registers the
 * notification channel on first use before delegating. updateNotification builds and posts a
 * notification for a given item directly, then hands it to an optional listener. Presses on the
 * custom buttons reach CustomAudioActionReceiver, which forwards them as next or prev calls tagged
 * with the Notification trigger.
 */
package de.torvatec.connected.lib.audio.services

import android.Manifest
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.os.Build

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.media3.common.Player
import androidx.media3.ui.PlayerNotificationManager
import androidx.media3.ui.R

import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper

import de.torvatec.connected.lib.audio.models.IPlayerItem
import de.torvatec.connected.lib.audio.models.PlayerStateTrigger
import de.torvatec.connected.lib.audio.player.IAudioPlayer

import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * Hands the base class a new CustomAudioActionReceiver bound to the same audioPlayer, so custom
 * button presses act on that player; channelName is used only when the channel is created.
 */
class AudioPlayerNotificationManager(
    private val context: Context,
    private val channelId: String,
    private val channelName: String,
    val notificationId: Int,
    mediaDescriptionAdapter: IMediaDescriptionMetadataAdapter,
    private val audioPlayer: IAudioPlayer,
    private val logger: Logger = LoggerFactory.getLogger("AlexaInCar"),
    listener: PlayerNotificationManager.NotificationListener? = null,
    smallIconResourceId: Int,
    playActionIconResourceId: Int,
    pauseActionIconResourceId: Int,
    stopActionIconResourceId: Int,
    rewindActionIconResourceId: Int,
    fastForwardActionIconResourceId: Int,
    previousActionIconResourceId: Int,
    nextActionIconResourceId: Int,
    groupKey: String? = null
) : PlayerNotificationManager(
    context,
    channelId,
    notificationId,
    mediaDescriptionAdapter,
    listener,
    AudioPlayerNotificationManager.CustomAudioActionReceiver(audioPlayer),
    smallIconResourceId,
    playActionIconResourceId,
    pauseActionIconResourceId,
    stopActionIconResourceId,
    rewindActionIconResourceId,
    fastForwardActionIconResourceId,
    previousActionIconResourceId,
    nextActionIconResourceId,
    groupKey
) {

    /**
     * Called with each notification that updateNotification posts; it is skipped when the
     * permission check fails or building returns null.
     */
    var notificationUpdateListener: ((Notification) -> Unit)? = null

    companion object {
        /**
         * These strings are both the broadcast intent actions and the keys under which the custom
         * actions are looked up, so they must stay unique.
         */
        const val ACTION_CUSTOM_NEXT = "de.torvatec.connected.lib.exoplayer.next"
        const val ACTION_CUSTOM_PREVIOUS = "de.torvatec.connected.lib.exoplayer.prev"
    }

    /**
     * Makes createNotificationChannel register the channel once per instance; the flag is not
     * synchronized.
     */
    private var channelCreated = false
    private val notificationManager = NotificationManagerCompat.from(context)

    /**
     * When false, next is removed from the actions whatever the playlist holds.
     */
    var allowNextButton = true
    /**
     * When false, previous is left out of the actions entirely.
     */
    var allowPrevButton = true

    /** Control the visibility of the next button */
    var playbackManagedLocally = true

    /**
     * Create notification channel that notification can be bound to
     */
    private fun createNotificationChannel() {
        logger.debug("create notification channel ")
        if (!channelCreated) {
            val notificationManager =
                context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

            // Default importance with sound, lights, vibration and badge turned off, and full
            // content shown on the lock screen.
            val channel = NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT).apply {
                lockscreenVisibility = Notification.VISIBILITY_PUBLIC
                setSound(null, null)
                enableLights(false)
                enableVibration(false)
                setShowBadge(false)
            }

            notificationManager.createNotificationChannel(channel)

            channelCreated = true
        }
    }

    /**
     * Cancels by notificationId only, so other notifications on the channel stay.
     */
    fun cancelNotification() {
        notificationManager.cancel(notificationId)
    }

    public override fun createNotification(
        player: Player,
        notificationBuilderOverride: NotificationCompat.Builder?,
        ongoing: Boolean,
        largeIcon: Bitmap?
    ): NotificationCompat.Builder? {
        // Makes sure the channel exists before any notification is built against channelId, both
        // for the base class's own updates and for updateNotification.
        createNotificationChannel()
        return super.createNotification(player, notificationBuilderOverride, ongoing, largeIcon)
    }

    /**
     * Ignores actionNames and rebuilds the positions from getActions, keeping previous, play,
     * pause and next for the compact view; for example, actions [prev, play, next, stop] give
     * indices [0, 1, 2].
     */
    public override fun getActionIndicesForCompactView(actionNames: MutableList<String>, player: Player): IntArray {
        val indices = mutableListOf<Int>()

        getActions(player).forEachIndexed { index, action ->
            when (action) {
                ACTION_CUSTOM_PREVIOUS,
                PlayerNotificationManager.ACTION_PLAY, PlayerNotificationManager.ACTION_PAUSE,
                ACTION_CUSTOM_NEXT, -> indices.add(index)
            }
        }

        return indices.toIntArray()
    }

    public override fun getActions(player: Player): MutableList<String> {

        val actions = super.getActions(player)

        // && binds tighter than ||, so next is hidden when it is disallowed, or when playback is
        // local and the playlist has no next item; hasNext is only called while
        // playbackManagedLocally is true.
        if (!allowNextButton || playbackManagedLocally && !audioPlayer.playlist.hasNext()) {
            actions.remove(ACTION_CUSTOM_NEXT)
        }
        // Remove the previous button from the notification.
        actions.remove(ACTION_CUSTOM_PREVIOUS)

        // Re-add it at the front, only if it is allowed.
        if (allowPrevButton) {
            actions.add(0, ACTION_CUSTOM_PREVIOUS)
        }

        // Once playback has ended, play and pause are both dropped and only the remaining actions
        // are shown.
        if (player.playbackState == Player.STATE_ENDED) {
            actions.remove(PlayerNotificationManager.ACTION_PLAY)
            actions.remove(PlayerNotificationManager.ACTION_PAUSE)
        }

        return actions
    }

    /**
     * Uses a fresh builder with this item's cover and posts the result itself, outside the base
     * class's own update cycle; ongoing is false, so the user can swipe the notification away.
     */
    fun updateNotification(player: Player, playerItem: IPlayerItem) {
        // The chronometer is on unless the length is exactly 0 ms; a null audioMetadata also
        // compares unequal to 0L and keeps it on.
        setUseChronometer(playerItem.audioMetadata?.mediaLengthInMillis != 0L)
        createNotification(player, NotificationCompat.Builder(context, channelId), false, playerItem.coverImage)?.build()
            ?.let { notification: Notification ->
                if (ContextCompat.checkSelfPermission(
                        context,
                        Manifest.permission.POST_NOTIFICATIONS
                    ) != PackageManager.PERMISSION_GRANTED
                ) {
                    return
                }
                notificationManager.notify(notificationId, notification)
                notificationUpdateListener?.invoke(notification)
            }
    }

    /**
     * Supplies the custom previous and next actions to the base class and turns their presses into
     * calls on audioPlayer.
     */
    internal class CustomAudioActionReceiver(private val audioPlayer: IAudioPlayer) :
        PlayerNotificationManager.CustomActionReceiver {

        override fun createCustomActions(context: Context, instanceId: Int): Map<String, NotificationCompat.Action> {
            // Pending intents must be immutable from Android 12 (API 31) on
            val flags = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            } else {
                PendingIntent.FLAG_UPDATE_CURRENT
            }

            // setPackage limits the broadcast to this app's own package.
            val previousIntent = Intent(ACTION_CUSTOM_PREVIOUS).setPackage(context.packageName)
            val previousDescription = context.getString(R.string.exo_controls_previous_description)
            // Each getBroadcast call is bracketed by the analytics hooks, one before and one
            // after.
            PushAutoTrackHelper.hookIntentGetBroadcast(context, 0, previousIntent, flags)
            // Both buttons use request code 0, but their actions differ, so the two PendingIntents
            // stay distinct, and FLAG_UPDATE_CURRENT refreshes an existing one.
            val previousBroadcast = PendingIntent.getBroadcast(context, 0, previousIntent, flags)
            PushAutoTrackHelper.hookPendingIntentGetBroadcast(previousBroadcast, context, 0, previousIntent, flags)
            val previousAction = NotificationCompat.Action(
                R.drawable.exo_notification_previous,
                previousDescription,
                previousBroadcast
            )

            val nextIntent = Intent(ACTION_CUSTOM_NEXT).setPackage(context.packageName)
            val nextDescription = context.getString(R.string.exo_controls_next_description)
            PushAutoTrackHelper.hookIntentGetBroadcast(context, 0, nextIntent, flags)
            val nextBroadcast = PendingIntent.getBroadcast(context, 0, nextIntent, flags)
            PushAutoTrackHelper.hookPendingIntentGetBroadcast(nextBroadcast, context, 0, nextIntent, flags)
            val nextAction = NotificationCompat.Action(
                R.drawable.exo_notification_next,
                nextDescription,
                nextBroadcast
            )

            // The keys must match the names that getCustomActions returns, so the base class can
            // find each action.
            return mapOf(
                ACTION_CUSTOM_PREVIOUS to previousAction,
                ACTION_CUSTOM_NEXT to nextAction
            )
        }

        /**
         * Both custom actions are always declared here; getActions then removes or reorders them.
         */
        override fun getCustomActions(player: Player) = listOf(
            ACTION_CUSTOM_PREVIOUS,
            ACTION_CUSTOM_NEXT
        )

        /**
         * Any other action string is ignored.
         */
        override fun onCustomAction(player: Player, action: String, intent: Intent) {
            when (action) {
                // The Notification trigger marks the command as coming from a notification button.
                ACTION_CUSTOM_NEXT -> audioPlayer.next(PlayerStateTrigger.Notification)
                ACTION_CUSTOM_PREVIOUS -> audioPlayer.prev(PlayerStateTrigger.Notification)
            }
        }
    }
}
