/*
 * Creates five notification channels, but only on devices whose manufacturer string contains oppo.
 * Each channel takes its id and user-visible name from string resources in
 * BridgeCarConnectionConfiguration. The work runs either through a direct call to
 * createOppoChannels or when this object receives a broadcast; in the broadcast case, the push
 * analytics helper is notified first. Creating a channel whose id already exists updates it rather
 * than adding a duplicate, so repeated calls leave one channel per id.
 */
package cn.melvirex.bmw

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build

import resources.BridgeCarConnectionConfiguration

import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper

object OPPOPushChannelManager : BroadcastReceiver() {
    fun createOppoChannels(context: Context) {
        // The match ignores case, so any manufacturer name containing oppo passes; other devices
        // get no channels at all.
        if (Build.MANUFACTURER.contains(other = "oppo", ignoreCase = true)) {
            val notificationManager =
                context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // All five channels use default importance; once a channel exists, only the user can
            // change its importance, so editing the value here does not affect channels already
            // created.
            notificationManager.createNotificationChannels(
                listOf(
                    NotificationChannel(
                        context.getString(BridgeCarConnectionConfiguration.oppo_im_id),
                        context.getString(BridgeCarConnectionConfiguration.oppo_im_name),
                        NotificationManager.IMPORTANCE_DEFAULT
                    ),
                    NotificationChannel(
                        context.getString(BridgeCarConnectionConfiguration.oppo_order_schedule_mail_reminder_id),
                        context.getString(BridgeCarConnectionConfiguration.oppo_order_schedule_mail_reminder_name),
                        NotificationManager.IMPORTANCE_DEFAULT
                    ),
                    NotificationChannel(
                        context.getString(BridgeCarConnectionConfiguration.oppo_account_id),
                        context.getString(BridgeCarConnectionConfiguration.oppo_account_name),
                        NotificationManager.IMPORTANCE_DEFAULT
                    ),
                    NotificationChannel(
                        context.getString(BridgeCarConnectionConfiguration.oppo_device_reminder_id),
                        context.getString(BridgeCarConnectionConfiguration.oppo_device_reminder_name),
                        NotificationManager.IMPORTANCE_DEFAULT
                    ),
                    NotificationChannel(
                        context.getString(BridgeCarConnectionConfiguration.oppo_resource_reminder_id),
                        context.getString(BridgeCarConnectionConfiguration.oppo_resource_reminder_name),
                        NotificationManager.IMPORTANCE_DEFAULT
                    )
                )
            )
        }
    }

    override fun onReceive(context: Context, intent: Intent) {
        // The broadcast is reported to the analytics helper before the channels are created, so it
        // is tracked even if channel creation throws.
        PushAutoTrackHelper.onBroadcastReceiver(this, context, intent)
        createOppoChannels(context)
    }
}
