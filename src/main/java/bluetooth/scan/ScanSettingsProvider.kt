/*
 * Builds BLE scan settings that differ only in scan mode. Both report every matching advertisement
 * and, through setLegacy(true), only legacy advertisements, while one scans in low-power mode and
 * the other in balanced mode.
 */
package bluetooth.scan

import android.bluetooth.le.ScanSettings

class ScanSettingsProvider {

    fun createLowPowerSettings(): ScanSettings
        = ScanSettings.Builder()
            .setLegacy(true)
            .setCallbackType(ScanSettings.CALLBACK_TYPE_ALL_MATCHES)
            .setScanMode(ScanSettings.SCAN_MODE_LOW_POWER)
            .build()

    fun createBalancedSettings(): ScanSettings
        = ScanSettings.Builder()
            .setLegacy(true)
            .setCallbackType(ScanSettings.CALLBACK_TYPE_ALL_MATCHES)
            .setScanMode(ScanSettings.SCAN_MODE_BALANCED)
            .build()
}
