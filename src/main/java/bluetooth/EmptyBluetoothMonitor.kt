package bluetooth

import android.bluetooth.BluetoothDevice
import com.sysalio.connected.coex.discovery.BluetoothConnectionMonitorListener

/**
 * Used when the real monitor cannot be built: it never calls the listener and reports an empty
 * device list.
 */
class EmptyBluetoothMonitor : BluetoothMonitor {
    override fun startMonitoring(listener: BluetoothConnectionMonitorListener) {
        // do nothing
    }

    override suspend fun getConnectedDevices(): Any? {
        return emptyList<BluetoothDevice>()
    }

    override fun stopMonitoring(listener: BluetoothConnectionMonitorListener) {
        // do nothing
    }

}
