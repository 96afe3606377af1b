package bluetooth

import com.sysalio.connected.coex.discovery.BluetoothConnectionMonitorListener
import com.sysalio.connected.coex.discovery.BluetoothVehicleDevice

/**
 * Watches the vehicles connected over Bluetooth classic and tells listeners when one connects or
 * disconnects.
 */
interface BluetoothMonitor {
    fun startMonitoring(listener: BluetoothConnectionMonitorListener)
    fun stopMonitoring(listener: BluetoothConnectionMonitorListener)
    suspend fun getConnectedDevices(): Map<String, BluetoothVehicleDevice>
}
