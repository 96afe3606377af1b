/*
 * Caches the battery's status, charge level and temperature in public fields, refreshed from the
 * system's sticky battery-changed broadcast. The fields keep their last values between refreshes,
 * and callers call updateBatteryState before reading them. The context and options are held by
 * BaseState, and the power and battery managers are looked up once in the constructor.
 */
package app.battery;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.PowerManager;
import android.os.SystemClock;

import app.options.Options;
import app.state.BaseState;

public class BatteryState extends BaseState {
    public PowerManager powerManager;
    public BatteryManager batteryManager;
    public boolean charging = false;
    public int status = -1;
    public int level = 0;
    public float temperature = 0;
    public long lastUpdateTime = 0;

    public BatteryState(Context context, Options options) {
        super(context, options);
        this.powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        this.batteryManager = (BatteryManager) this.context.getSystemService(Context.BATTERY_SERVICE);
    }

    // Re-reads the sticky battery broadcast at most once every 5 seconds
    public final synchronized void updateBatteryState() {
        long now = SystemClock.elapsedRealtime();
        // lastUpdateTime of 0 means no read has happened yet. elapsedRealtime counts from boot and
        // is not affected by wall-clock changes. For example, a read at 12000 ms makes a call at
        // 15000 skip (3000 < 5000), and a call at 17000 reads again.
        if (lastUpdateTime == 0 || now - lastUpdateTime >= 5000) {
            // The timestamp is stored before the null check, so a missing broadcast also waits the
            // full 5 seconds before the next try.
            lastUpdateTime = now;
            // Registering a null receiver only returns the current sticky intent; no receiver is
            // left registered.
            Intent batteryIntent = this.context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            if (batteryIntent == null) {
                return;
            }
            this.status = batteryIntent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
            charging = status == BatteryManager.BATTERY_STATUS_CHARGING;
            // A full battery reports FULL rather than CHARGING, so whether it is still plugged in
            // is taken from BatteryManager.isCharging. This is false when that manager is
            // unavailable.
            if (status == BatteryManager.BATTERY_STATUS_FULL) {
                charging = batteryManager != null && batteryManager.isCharging();
            }
            this.level = batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
            // The extra is in tenths of a degree Celsius, so 253 becomes 25.3f.
            this.temperature = (float) batteryIntent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10;
        }
    }
}
