/*
 * Reads the app's power-related state from system services and reports it as one info line through
 * the given Logger2. The line holds the app standby bucket from UsageStatsManager, whether power
 * save mode is on, and whether this package is exempt from battery optimizations.
 */
package app.device2

import android.app.usage.UsageStatsManager
import android.content.Context
import android.os.PowerManager

class PowerStateLogger(private val context: Context, private val logger: Logger2) {

    fun logPowerState() {
        val powerManager = context.getSystemService(Context.POWER_SERVICE) as PowerManager
        val usageStatsManager = context.getSystemService(Context.USAGE_STATS_SERVICE) as UsageStatsManager
        val standbyBucket = usageStatsManager.appStandbyBucket
        val isPowerSaveMode = powerManager.isPowerSaveMode
        val isIgnoringBatteryOptimization = powerManager.isIgnoringBatteryOptimizations(context.packageName)
        logger.logInfo("PowerOptionsLogger - App Standby Bucket: $standbyBucket, Power Save Mode: $isPowerSaveMode, Ignoring Battery Optimization: $isIgnoringBatteryOptimization")
    }
}
