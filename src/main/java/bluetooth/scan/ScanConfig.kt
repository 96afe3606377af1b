package bluetooth.scan

import android.bluetooth.le.ScanFilter
import android.bluetooth.le.ScanSettings

/**
 * The filter and the two scan modes of the BLE discovery: balanced in the foreground, low power in
 * the background.
 */
interface ScanConfig {
    val scanFilter: ScanFilter
    val balancedSettings: ScanSettings
    val lowPowerSettings: ScanSettings
}
