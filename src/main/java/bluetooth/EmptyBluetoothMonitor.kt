/*
 * Fallback BluetoothMonitor used when the real one cannot be built. Its start and stop do nothing,
 * so listeners are never called, and getConnectedDevices always returns an empty map.
 */
package bluetooth

import com.sysalio.connected.coex.discovery.BluetoothVehicleDevice
import com.sysalio.connected.coex.discovery.BluetoothConnectionMonitorListener

class EmptyBluetoothMonitor : BluetoothMonitor {
    override fun startMonitoring(listener: BluetoothConnectionMonitorListener) {
        // do nothing
    }

    override suspend fun getConnectedDevices(): Map<String, BluetoothVehicleDevice> {
        return emptyMap()
    }

    override fun stopMonitoring(listener: BluetoothConnectionMonitorListener) {
        // do nothing
    }

}
