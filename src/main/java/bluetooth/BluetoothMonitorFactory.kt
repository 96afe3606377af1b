/*
 * Builds the Bluetooth connection monitor for a fixed brand string. If construction throws
 * IOException, it logs the error and returns EmptyBluetoothMonitor. Other exceptions propagate to
 * the caller.
 */
package bluetooth

import app.dependency.DependencyResolver
import logging.Logger2
import java.io.IOException

class BluetoothMonitorFactory(
    private val dependencyContainer: DependencyResolver
) {
    fun create(): BluetoothMonitor {
        try {
            Logger2.instance.debug("EVO: Creating BluetoothMonitorWrapperImpl for Brand BMW")

            return BluetoothMonitorWrapperImpl(dependencyContainer, "BMW")

        } catch (ioException: IOException) {
            Logger2.instance.error(
                ioException,
                "EVO: Could not initiate BluetoothConnectionMonitor"
            )
        }

        return EmptyBluetoothMonitor()
    }
}
