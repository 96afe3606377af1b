/*
 * Adapts the library's BluetoothConnectionMonitor to the BluetoothMonitor interface. The monitor
 * is fetched once in init from getInstance, with the context wrapped in ContextWrapper and the
 * given brand, and each method forwards to it unchanged.
 */
package bluetooth

import android.content.Context
import app.dependency.DependencyResolver
import com.sysalio.connected.coex.discovery.BluetoothConnectionMonitor
import com.sysalio.connected.coex.discovery.BluetoothConnectionMonitorListener
import com.sysalio.connected.sdk.util.ContextWrapper

class BluetoothMonitorWrapperImpl(context: Context, brand: String) : BluetoothMonitor {

    private val monitor: BluetoothConnectionMonitor

    constructor(dependencyContainer: DependencyResolver, brand: String) :
            this(dependencyContainer.resolve(Context::class.java), brand)

    init {
        monitor = BluetoothConnectionMonitor.getInstance(
            ContextWrapper(context),
            brand
        )
    }


    override fun startMonitoring(listener: BluetoothConnectionMonitorListener) {
        monitor.startMonitoring(listener)
    }

    override fun stopMonitoring(listener: BluetoothConnectionMonitorListener) {
        monitor.stopMonitoring(listener)
    }

    /**
     * Suspends until the library monitor returns its device map; the return type is inferred from
     * that call.
     */
    override suspend fun getConnectedDevices() = monitor.getConnectedDevices()

}
