package bluetooth

import android.os.SystemClock

/**
 * The clock that BLE discoveries are stamped and aged with: milliseconds since boot.
 */
class SdipCoreConfig {
    fun uptimeMillis(): Long = SystemClock.uptimeMillis()
}
