package com.sysalio.carconnectionevo.services.bluetooth.discovery

import android.bluetooth.BluetoothDevice

/**
 * Representation of a device that was discovered.
 * @param advertisementMessage the parsed [AdvertisementMessage]
 * @param bluetoothDevice the BluetoothDevice object
 * @param rssi the signal strength of the BLE advertisement
 * @param timestampBasedOnUptimeMillis the time of discovery, based on uptime millis
 */
data class DiscoveredDevice(
    val advertisementMessage: AdvertisementMessage,
    val bluetoothDevice: BluetoothDevice,
    val rssi: Int,
    val timestampBasedOnUptimeMillis: Long
)
