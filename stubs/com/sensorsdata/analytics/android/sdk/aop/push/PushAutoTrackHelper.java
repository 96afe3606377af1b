package com.sensorsdata.analytics.android.sdk.aop.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Stands in for the Sensors Analytics SDK's push auto-tracking hooks (com.sensorsdata.analytics
 * android-sdk), which the app calls from its receivers, services, activities and notifications.
 * There is no analytics service here: every hook records nothing and returns.
 */
public class PushAutoTrackHelper {

    public static void onBroadcastReceiver(BroadcastReceiver receiver, Context context, Intent intent) {
    }

    public static void onServiceStartCommand(Service service, Intent intent, int flags, int startId) {
    }

    public static void onNewIntent(Object activity, Intent intent) {
    }

    public static void onNotify(NotificationManager manager, int id, Notification notification) {
    }

    public static void hookIntentGetBroadcast(Context context, int requestCode, Intent intent, int flags) {
    }

    public static void hookPendingIntentGetBroadcast(PendingIntent pendingIntent, Context context, int requestCode, Intent intent, int flags) {
    }
}
