package bluetooth

import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanFilter
import android.bluetooth.le.ScanSettings

/**
 * Starts and stops a BLE scan on the adapter's scanner.
 */
interface BleScanner {
    fun startScan(filters: MutableList<ScanFilter>, settings: ScanSettings, callback: ScanCallback)
    fun stopScan(callback: ScanCallback)
}
