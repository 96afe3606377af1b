// Stand-in for the SensorsData Analytics SDK's push auto-tracking hooks
// (com.sensorsdata.analytics.android:SensorsAnalyticsSDK). The analytics service is outside this
// build, so the hooks track nothing.
package com.sensorsdata.analytics.android.sdk.aop.push;

import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public final class PushAutoTrackHelper {
    private PushAutoTrackHelper() {
    }

    public static void onBroadcastReceiver(BroadcastReceiver receiver, Context context, Intent intent) {
    }

    public static void onServiceStartCommand(Service service, Intent intent, int flags, int startId) {
    }

    public static void hookIntentGetBroadcast(Context context, int requestCode, Intent intent, int flags) {
    }

    public static void hookPendingIntentGetBroadcast(PendingIntent pendingIntent, Context context, int requestCode,
            Intent intent, int flags) {
    }
}
