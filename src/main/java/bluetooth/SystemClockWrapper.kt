package bluetooth

import android.os.SystemClock

/**
 * The clock that BLE discoveries are stamped and aged with: milliseconds since boot.
 */
class SystemClockWrapper {
    fun uptimeMillis(): Long = SystemClock.uptimeMillis()
}
