/*
 * Obtains Bluetooth connection monitors per car brand by passing the wrapped application context
 * and the brand to BluetoothConnectionMonitor.getInstance.
 */
package com.torvatec.car_connection.service.cdp.bluetooth

import android.content.Context
import com.sysalio.carconnection.configuration.CarConnectionBrand
import com.sysalio.connected.coex.discovery.BluetoothConnectionMonitor
import com.sysalio.connected.sdk.util.ContextWrapper

class BluetoothMonitorProvider(
    private val applicationContext: Context,
) {
    /**
     * A new ContextWrapper is made on each call, and the brand is passed as its enum name string.
     */
    fun getConnectionMonitor(carConnectionBrand: CarConnectionBrand): BluetoothConnectionMonitor {
        return BluetoothConnectionMonitor.getInstance(
            ContextWrapper(applicationContext),
            carConnectionBrand.name,
        )
    }
}
