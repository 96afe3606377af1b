// Stand-in for the Sensors Analytics SDK's push auto-tracking hooks
// (com.sensorsdata.analytics.android:SensorsAnalyticsSDK), whose calls its AOP plugin weaves into
// receivers, services and activities. Analytics are not sent here: each hook does nothing.
package com.sensorsdata.analytics.android.sdk.aop.push;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public final class PushAutoTrackHelper {

  private PushAutoTrackHelper() {}

  public static void onBroadcastReceiver(BroadcastReceiver receiver, Context context, Intent intent) {}

  public static void onServiceStartCommand(Service service, Intent intent, int flags, int startId) {}

  public static void onNewIntent(Object activity, Intent intent) {}

  public static void onNotify(NotificationManager manager, int id, Notification notification) {}
}
