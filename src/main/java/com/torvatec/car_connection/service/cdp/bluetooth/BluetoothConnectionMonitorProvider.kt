/*
 * Creates the SDK's BluetoothConnectionMonitor for a brand. It wraps the stored application
 * context on each call and passes the brand's enum name, for example "TOYOTA".
 */
package com.torvatec.car_connection.service.cdp.bluetooth

import android.content.Context
import com.sysalio.carconnection.configuration.CarConnectionBrand
import com.sysalio.connected.coex.discovery.BluetoothConnectionMonitor
import com.sysalio.connected.sdk.util.ContextWrapper

class BluetoothConnectionMonitorProvider(private val applicationContext: Context) {

    fun createConnectionMonitor(carConnectionBrand: CarConnectionBrand): BluetoothConnectionMonitor {
        val contextWrapper = ContextWrapper(applicationContext)
        return BluetoothConnectionMonitor.getInstance(
            contextWrapper,
            carConnectionBrand.name
        )
    }
}
