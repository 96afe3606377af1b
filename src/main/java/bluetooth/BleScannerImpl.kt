/*
 * Starts and stops Bluetooth LE scans through the scanner from BluetoothAdapterWrapper, fetched
 * again on every call rather than cached. When no scanner is available, either call logs an error
 * and throws NullPointerException instead of returning, so callers must handle that exception.
 */
package bluetooth

import android.annotation.SuppressLint
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanFilter
import android.bluetooth.le.ScanSettings
import app.dependency.DependencyResolver
import logging.Logger2

@SuppressLint("MissingPermission")
class BleScannerImpl(private val bluetoothAdapterWrapper: BluetoothAdapterWrapper) : BleScanner {

    constructor(dependencyContainer: DependencyResolver) :
            this(dependencyContainer.resolve(BluetoothAdapterWrapper::class.java))

    override fun startScan(
        filters: MutableList<ScanFilter>,
        settings: ScanSettings,
        callback: ScanCallback
    ) {
        // A null scanner is logged as Bluetooth being off. The early return keeps the throw below
        // from running after a successful call.
        bluetoothAdapterWrapper.getScanner().let {
            if (it != null) {
                it.startScan(filters, settings, callback)
                return;
            }

            Logger2.instance.error("EVO: Bluetooth is not enabled!")
            throw NullPointerException("bleScanner is null, cannot start scan")

        }
    }

    override fun stopScan(callback: ScanCallback) {
        bluetoothAdapterWrapper.getScanner().let {
            if (it != null) {
                it.stopScan(callback)
                return;
            }

            Logger2.instance.error("EVO: Bluetooth is not enabled!")
            throw NullPointerException("bleScanner is null, cannot stop scan")
        }
    }
}
