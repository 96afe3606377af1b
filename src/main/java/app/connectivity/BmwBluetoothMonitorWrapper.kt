/*
 * Adapts the library's BluetoothConnectionMonitor to the ConnectionMonitor interface. The monitor
 * is obtained once at construction for the given context and brand string, and listener calls and
 * event reads are forwarded to it unchanged. A listener should be unregistered with the same
 * object that was registered.
 */
package app.connectivity

import android.content.Context
import com.sysalio.connected.coex.discovery.BluetoothConnectionMonitor
import com.sysalio.connected.coex.discovery.BluetoothConnectionMonitorListener
import com.sysalio.connected.sdk.util.ContextWrapper
import java.io.IOException
import di.DependencyContainer

class BmwBluetoothMonitorWrapper @Throws(IOException::class) constructor(
    context: Context,
    brand: String
) : ConnectionMonitor {

    /**
     * Any IOException from obtaining the monitor escapes the constructor; the factory catches it
     * and substitutes the do-nothing monitor.
     */
    private val monitor = BluetoothConnectionMonitor.getInstance(
        ContextWrapper(context),
        brand
    )

    @Throws(IOException::class)
    constructor(
        dependencyContainer: DependencyContainer,
        brand: String
    ) : this(
        context = dependencyContainer.get(Context::class.java),
        brand = brand
    )

    override fun registerListener(listener: BluetoothConnectionMonitorListener) {
        monitor.startMonitoring(listener)
    }

    override suspend fun readEvent(): Any? {
        // Returns whatever the monitor reports as connected devices; nothing in this method
        // suspends.
        return monitor.getConnectedDevices()
    }

    override fun unregisterListener(listener: BluetoothConnectionMonitorListener) {
        monitor.stopMonitoring(listener)
    }
}
