/*
 * Starts and stops Bluetooth LE scans through the scanner from the injected BluetoothAccess,
 * looking the scanner up again on every call. When no scanner is available, both methods log an
 * error and throw, so callers must handle a NullPointerException while Bluetooth is off.
 */
package app.connectivity

import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanFilter
import android.bluetooth.le.ScanSettings
import logging.Logger2
import di.DependencyContainer

class BleScanner(
    private val bluetoothAdapterWrapper: BluetoothAccess,
) : ScanController {

    constructor(
        dependencyContainer: DependencyContainer,
    ) : this(
        bluetoothAdapterWrapper = dependencyContainer.get(BluetoothAccess::class.java),
    )

    override fun startScan(
        filters: List<ScanFilter>,
        settings: ScanSettings,
        callback: ScanCallback
    ) {
        // startScan returns Unit, which is never null, so the elvis branch runs only when
        // getScanner() returned null.
        bluetoothAdapterWrapper.getScanner()?.startScan(filters, settings, callback) ?: run {
            Logger2.instance.e("EVO: Bluetooth is not enabled!")
            throw NullPointerException("bleScanner is null, cannot start scan")
        }
    }

    override fun stopScan(callback: ScanCallback) {
        bluetoothAdapterWrapper.getScanner()?.stopScan(callback) ?: run {
            Logger2.instance.e("EVO: Bluetooth is not enabled!")
            throw NullPointerException("bleScanner is null, cannot stop scan")
        }
    }
}
