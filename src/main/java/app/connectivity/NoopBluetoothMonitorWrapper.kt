/*
 * ConnectionMonitor that ignores listener registration and reports no connected devices; the
 * factory returns it when the real monitor cannot be created.
 */
package app.connectivity

import com.sysalio.connected.coex.discovery.BluetoothConnectionMonitorListener

class NoopBluetoothMonitorWrapper : ConnectionMonitor {
    override fun registerListener(listener: BluetoothConnectionMonitorListener) {
        // noop
    }

    override suspend fun readEvent(): Any? {
        // An empty list rather than null lets callers handle the result without a null check.
        return emptyList<String>()
    }

    override fun unregisterListener(listener: BluetoothConnectionMonitorListener) {
        // noop
    }
}
