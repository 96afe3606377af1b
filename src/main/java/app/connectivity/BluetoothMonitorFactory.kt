/*
 * Builds the connection monitor and falls back to a do-nothing monitor when creation throws
 * IOException, so callers get a usable ConnectionMonitor in that case.
 */
package app.connectivity

import logging.Logger2
import java.io.IOException
import di.DependencyContainer

class BluetoothMonitorFactory(
    private val dependencyContainer: DependencyContainer
) {
    fun createMonitor(): ConnectionMonitor {
        return try {
            Logger2.instance.d("EVO: Creating BluetoothMonitorWrapperImpl for Brand BMW")
            BmwBluetoothMonitorWrapper(
                dependencyContainer,
                "BMW"
            )
        } catch (e: IOException) {
            Logger2.instance.e(e, "EVO: Could not initiate BluetoothConnectionMonitor")
            // Exceptions other than IOException are not caught here and reach the caller.
            NoopBluetoothMonitorWrapper()
        }
    }
}
