/*
 * Persists BluetoothVehicleDevice records keyed by MAC address, backed here by MacAddressDBStore.
 */
package com.sysalio.connected.coex.discovery

interface MacAddressStore {
    suspend fun delete(macAddress: String)
    suspend fun deleteAll()
    suspend fun getDevice(macAddress: String): BluetoothVehicleDevice?
    suspend fun save(device: BluetoothVehicleDevice)
}
