/*
 * Keeps a notification for the USB accessory link up to date while the link lasts.
 * onHandleIntent() runs on the IntentService worker thread and reposts the notification every 1.5
 * seconds. It stops when the receiver registered in onCreate() sees a DETACHED state. The receiver
 * and the loop share mInfoLine and mIsRunning. In debug builds, each accepted accessory-info
 * broadcast rewrites the five inbox lines that the loop shows: port, state and uptime, connections
 * and RTT, buffers, byte counts, and memory and battery. onDestroy() cancels the notification and
 * unregisters the receiver.
 */
package com.sysalio.connected.core.services.accessory;

import android.app.ActivityManager;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import com.sysalio.connected.Connected;
import com.sysalio.connected.core.R;
import com.sysalio.connected.internal.util.BroadcastRegistrationHelper;
import com.sysalio.connected.car.util.Logger;
import com.sysalio.connected.util.app.ConnectedAppHelper;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

public class NotificationService extends IntentService {
    /**
     * The single notification id used by every notify and cancel call here.
     */
    public static final int sNotificationId = 0xFFF1;
    private static final Logger sLogger = Logger.getLoggerWithContext(
            "connected.core.accessory.usb", "usb");
    /**
     * Static, so the last state shown outlives one service instance; the receiver compares it with
     * each new state to force an update on a change.
     */
    private static String mOldState = null;
    /**
     * In milliseconds. Used both as the loop's sleep and as the minimum gap between two debug
     * rewrites of mInfoLine.
     */
    private static final long NOTIFICATION_UPDATE_FREQUENCY = 1500L;
    private Notification.Builder mBuilder;
    private ActivityManager mActivityManager;
    private NotificationManager mNotificationManager;
    /**
     * Written by the receiver and read by the loop. It stays null, and the loop posts the plain
     * title only, until the first debug update fills it.
     */
    private volatile String[] mInfoLine = null;
    /**
     * Initialised at construction, so an update within 1.5 s of creation passes only through the
     * detach or state-change conditions.
     */
    private long mLastUpdateTime = System.currentTimeMillis();
    /**
     * Set true by the loop and cleared by the receiver on DETACHED; nothing else ends the loop.
     */
    private boolean mIsRunning = false;

    public NotificationService() {
        super("NotificationService");
    }

    /**
     * Splits a millisecond delta into zero-padded hh:mm:ss. For example, 3725000 ms gives 1 hour,
     * a remainder of 125000, 2 minutes, a remainder of 5000 and 5 seconds, so "01:02:05". Hours
     * are not capped, so 100 hours or more print three digits.
     */
    private String getConnectionTime(long delta) {
        StringBuilder sb = new StringBuilder(8);
        final long millis = 1000;
        final long millis_in_min = millis * 60;
        final long millis_in_hour = millis_in_min * 60;
        long remainder = delta;

        final long hours = remainder / millis_in_hour;
        remainder = delta - (hours * millis_in_hour);

        final long minutes = remainder / millis_in_min;
        remainder = remainder - (minutes * millis_in_min);

        final long seconds = remainder / millis;

        if (hours < 10) {
            sb.append('0');
        }
        sb.append(hours);
        sb.append(':');
        if (minutes < 10) {
            sb.append('0');
        }
        sb.append(minutes);
        sb.append(':');
        if (seconds < 10) {
            sb.append('0');
        }
        sb.append(seconds);
        return sb.toString();
    }

    /**
     * Uses decimal units. For 1500, exp = floor(log 1500 / log 1000) = 1, giving "1.5 KB" from
     * si[0]. Values under 1000, negatives included, print as plain bytes, which keeps exp at 1 or
     * more so si[exp - 1] is never indexed at -1.
     */
    private String humanReadableByteCount(long bytes) {
        String[] si = new String[] { "K", "M", "G", "T", "P", "E" };
        if (bytes < 1000) {
            return bytes + " B";
        }
        int exp = (int) (Math.log(bytes) / Math.log(1000));
        return String.format("%.1f %sB", bytes / Math.pow(1000, exp),
                si[exp - 1]);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sLogger.d("NotificationService: onCreate() -- begin");
        // The strings "activity" and "notification" are the values of Context.ACTIVITY_SERVICE and
        // Context.NOTIFICATION_SERVICE.
        mActivityManager = (ActivityManager) getSystemService("activity");
        mBuilder = new Notification.Builder(this);
        mBuilder.setSmallIcon(R.drawable.brand_logo);
        mBuilder.setContentTitle("USB Connection");
        String action = ConnectedAppHelper.getStartupActivityAction(this);
        Intent addIntent = new Intent(action);
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
        stackBuilder.addNextIntent(addIntent);

        // Request code 0 with FLAG_UPDATE_CURRENT, so a repeat onCreate() updates the existing
        // PendingIntent instead of adding another.
        PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0,
                PendingIntent.FLAG_UPDATE_CURRENT);
        mBuilder.setContentIntent(resultPendingIntent);

        mNotificationManager = (NotificationManager) getSystemService("notification");
        sLogger.d("NotificationService: onCreate() -- end");
        // Registered last, after mActivityManager and mBuilder exist, because the receiver uses
        // both.
        BroadcastRegistrationHelper.registerReceiverExported(this,
                mAccessoryInfoReceiver,
                new IntentFilter("com.sysalio.connected.accessory.ACTION_CAR_ACCESSORY_INFO"));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the notification even if the loop never reached its own cancel.
        mNotificationManager.cancel(sNotificationId);
        unregisterReceiver(mAccessoryInfoReceiver);

    }

    @Override
    public void onHandleIntent(Intent intent) {
        sLogger.d("NotificationService: onHandleIntent() -- begin");
        mIsRunning = true;
        // Posts the notification again on every pass, whether or not the lines changed, until
        // mIsRunning turns false.
        while (mIsRunning) {
            if (mInfoLine != null) {
                Notification.InboxStyle inboxStyle = new Notification.InboxStyle();
                for (String anInfoLine : mInfoLine) {
                    inboxStyle.addLine(anInfoLine);
                }

                mBuilder.setStyle(inboxStyle);
                NotificationManager notificationManager = mNotificationManager;
                int notificationId = sNotificationId;
                Notification notification = mBuilder.build();
                notificationManager.notify(notificationId, notification);
                PushAutoTrackHelper.onNotify(notificationManager, notificationId, notification);
            } else {
                NotificationManager notificationManager = mNotificationManager;
                int notificationId = sNotificationId;
                Notification notification = mBuilder.build();
                notificationManager.notify(notificationId, notification);
                PushAutoTrackHelper.onNotify(notificationManager, notificationId, notification);
            }
            try {
                // An interrupt is only logged; the loop goes on until a DETACHED broadcast clears
                // mIsRunning.
                Thread.sleep(NOTIFICATION_UPDATE_FREQUENCY);
            } catch (InterruptedException e) {
                sLogger.e(e,
                        "NotificationService: onHandleIntent() - interrupted");
            }
        }
        mNotificationManager.cancel(sNotificationId);
        sLogger.d("NotificationService: onHandleIntent() -- end");
    }

    /**
     * Broadcasts without extras or without EXTRA_STATE are dropped before any state changes.
     */
    private final BroadcastReceiver mAccessoryInfoReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
            long now = System.currentTimeMillis();
            if (intent.getExtras() == null) {
                sLogger.w("NotificationService: accessory info without extras");
                return;
            }
            String newState = intent.getExtras().getString("EXTRA_STATE");
            if (newState == null) {
                sLogger.w("NotificationService: accessory info without state");
                return;
            }

            // The comparison ignores case. Clearing the flag both ends the loop and, through
            // !mIsRunning, forces one last info update below.
            if ("DETACHED".equalsIgnoreCase(newState)) {
                mIsRunning = false;
            }

            if (Connected.isDebug()) {
                // Updates only in debug builds and only when a start timestamp is present. It then
                // also needs more than 1500 ms since the last update, a detach, or a state
                // different from mOldState. A null mOldState counts as different.
                if (intent.hasExtra("EXTRA_START_TIMESTAMP")
                        && (((now - mLastUpdateTime) > NOTIFICATION_UPDATE_FREQUENCY)
                        || !mIsRunning || !newState
                        .equalsIgnoreCase(mOldState))) {
                    mOldState = newState;
                    if (mInfoLine == null) {
                        // Allocated once and then overwritten in place, so the loop may read a mix
                        // of old and new lines from one update.
                        mInfoLine = new String[5];
                    }
                    ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
                    mActivityManager.getMemoryInfo(mi);
                    // 1048576 is 2^20, so this converts bytes to MiB by integer division.
                    long availableMegs = mi.availMem / 1048576L;

                    // Registering with a null receiver only fetches the current
                    // ACTION_BATTERY_CHANGED broadcast to read its level and scale.
                    Intent batteryIntent = BroadcastRegistrationHelper.registerReceiverExported(context,
                            null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
                    int level = batteryIntent.getIntExtra(
                            BatteryManager.EXTRA_LEVEL, -1);
                    int scale = batteryIntent.getIntExtra(
                            BatteryManager.EXTRA_SCALE, -1);

                    // For example, level 45 and scale 100 give 0.45, then 45 after scaling and
                    // truncation.
                    float batteryPct = level / (float) scale;
                    int battPercent = (int) (batteryPct * 100);

                    // The instance id is printed as at least two uppercase hex digits, followed by
                    // the state and the elapsed time since EXTRA_START_TIMESTAMP.
                    mInfoLine[0] = String.format("USB port 0x%02X  %s %S",
                            intent.getExtras().getShort(
                                    "EXTRA_INSTANCE_ID"),
                            newState,
                            getConnectionTime(System.currentTimeMillis()
                                    - intent.getExtras().getLong(
                                    "EXTRA_START_TIMESTAMP")));
                    mInfoLine[1] = String.format(
                            "Connections: %d  RTT: %d ms",
                            intent.getExtras().getInt(
                                    "EXTRA_NUM_CONNECTIONS"),
                            intent.getExtras().getLong("EXTRA_WATCHDOG_RTT"));
                    // %05d zero-pads the remaining ack bytes to five digits, so 42 shows as 00042.
                    mInfoLine[2] = String.format(
                            "Buffer: %d  (HU: %d)  used: %05d",
                            intent.getExtras().getInt("EXTRA_BUFFER_SIZE"),
                            intent.getExtras().getInt("EXTRA_HU_BUFFER_SIZE"),
                            intent.getExtras().getLong(
                                    "EXTRA_REMAINING_ACK_BYTES"));
                    mInfoLine[3] = String.format("Read: %s  Written: %s",
                            humanReadableByteCount(intent.getExtras().getLong(
                                    "EXTRA_NUM_BYTES_READ")),
                            humanReadableByteCount(intent.getExtras().getLong(
                                    "EXTRA_NUM_BYTES_WRITTEN")));
                    mInfoLine[4] = String.format(
                            "SysAvail: %d MB, ProcFree: %d MB, Battery: %d",
                            availableMegs, Runtime.getRuntime().freeMemory()
                                    / 1048576L, battPercent);
                    // Only accepted updates move the timestamp, so dropped broadcasts do not delay
                    // the next one.
                    mLastUpdateTime = now;
                    sLogger.d("Status update: %s\n%s\n%s\n%s\n%s", mInfoLine[0],
                            mInfoLine[1], mInfoLine[2], mInfoLine[3],
                            mInfoLine[4]);
                }
            }
        }
    };
}
