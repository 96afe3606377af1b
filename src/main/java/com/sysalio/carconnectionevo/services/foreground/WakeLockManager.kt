package com.sysalio.carconnectionevo.services.foreground

import android.content.Context
import android.os.PowerManager
import androidx.annotation.VisibleForTesting
import timber.log.Timber

/**
 * This class handles the [PowerManager.WakeLock] for the [CarConnectionEvoForegroundService].
 * It acquires a long-running wake lock in general and a temporary wake lock while only BLE or BTC is connected.
 */
class WakeLockManager(private val context: Context) {

    private var wakeLock: PowerManager.WakeLock? = null

    fun acquireWakeLock(serviceState: ServiceState) {
        Timber.d("EVO: acquiring Wakelock...")

        releaseWakeLock()
        val powerManager = getPowerManager()
        val wakeLockTag = "CarConnectionEvo::${serviceState.name}"

        wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, wakeLockTag).apply {
            // Other than for BTC or BLE only, use 10 hours
            if (serviceState == ServiceState.BTC_CONNECTED || serviceState == ServiceState.BLE_CONNECTED) {
                Timber.d("EVO: temporary Wakelock acquired: 60000 ms")
                // For BTC or BLE only, use a shorter time
                acquire(60_000L)
            } else {
                Timber.d("EVO: Wakelock acquired")
                acquire(10*60*60*1000L)
            }
        }
    }

    @VisibleForTesting
    fun getPowerManager() = context.getSystemService(Context.POWER_SERVICE) as PowerManager

    /**
     * Releases the active [wakeLock] if it is held.
     *
     * This function performs the following steps:
     * 1. Check if a valid [wakeLock] instance exists.
     * 2. If it is held, attempt to safely release the lock and log the successful release. Any exception during release is caught and logged.
     * 3. Finally, set [wakeLock] to null to ensure no further attempts are made to release it using this instance.
     */
    fun releaseWakeLock() {
        Timber.d("EVO: Releasing WakeLock...")
        val wakeLock = wakeLock ?: return
        // If we have a wake lock and it is held...
        if (wakeLock.isHeld) {
            try {
                // Release it again
                wakeLock.release()
                Timber.d("EVO: WakeLock released.")
            } catch (e: Exception) {
                Timber.e(e, "EVO: Could not release wakelock")
            }
        }
        // Mark it as released to delete any references
        this.wakeLock = null
    }

    companion object
}
