/*
 * Callbacks reporting that a BluetoothVehicleDevice has connected or disconnected.
 */
package com.sysalio.connected.coex.discovery

interface BluetoothConnectionMonitorListener {
    fun onConnected(bluetoothVehicleDevice: BluetoothVehicleDevice)
    fun onDisconnected(bluetoothVehicleDevice: BluetoothVehicleDevice)
}
