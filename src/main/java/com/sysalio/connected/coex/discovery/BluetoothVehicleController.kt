/*
 * Sorts Bluetooth devices into vehicle types by their service UUIDs and friendly name, and keeps
 * the results in MacAddressStore, keyed by MAC address. checkDevice is the entry point: it returns
 * a stored record, or for a bonded device it has not seen before it starts an SDP UUID fetch and
 * returns a record built from only the address and name. handleNewUuids takes a UUID set,
 * classifies it, and saves a new record when nothing is stored, the stored record is
 * NOT_A_VEHICLE, or the type has changed. updateVehicle saves a record exactly as the caller gives
 * it.
 */
package com.sysalio.connected.coex.discovery

import logging.Logger2
import com.sysalio.connected.coex.discovery.BluetoothVehicleType.*
import com.sysalio.connected.sdk.util.BtDeviceWrapper
import java.util.UUID

/**
 * Identifies bluetooth vehicle and persist them
 */
internal class BluetoothVehicleController(private val macAddressStore: MacAddressStore) {

    /**
     * A device is matched against these UUIDs only by exact equality with members of its UUID set.
     */
    companion object {
        val STANDARD_SPP_UUID: UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB")
        val ID8_UUID: UUID = UUID.fromString("7a4b2122-4656-40b9-b5f3-3cce186a7114")
        val ID8_MGU22_UUID: UUID = UUID.fromString("e5709717-4468-4256-b8fd-d867b418284c")
        val ID8_MGU22_PU_0724_UUID: UUID = UUID.fromString("6a259728-6dbe-4094-ad34-41b6b12463ae")
        val ANDROID_AUTO_UUID: UUID = UUID.fromString("4de17a00-52cb-11e6-bdf4-0800200c9a66")
        val IDC_BMW_UUID: UUID = UUID.fromString("e67ea484-bfde-4244-876f-f4c251a99428")
        val IDC_MINI_UUID: UUID = UUID.fromString("3c17dfe0-0444-11ed-b939-0242ac120002")
        val IDC_EVO_BMW_UUID: UUID = UUID.fromString("6b81dcc9-627e-4fb3-bffa-efec226fa228")
        val IDC_EVO_MINI_UUID: UUID = UUID.fromString("6e9653ff-411c-48ef-865e-76e58bf4fb96")
        val GOOGLE_FASTPAIR_UUID: UUID = UUID.fromString("df21fe2c-2515-4fdb-8886-f12c4d67927c")
    }


    /**
     * The first matching branch wins, so a set holding both ID8_UUID and IDC_BMW_UUID gives ID8.
     */
    private fun getVehicleTypeBasedOnUuidsAndFriendlyName(
        uuids: Set<UUID>,
        btFriendlyName: String?,
    ): BluetoothVehicleType {
        Logger2.debug("getVehicleTypeBasedOnUuidsAndFriendlyName(uuids[$uuids], btFriendlyName[$btFriendlyName]")
        return when {
            uuids.contains(ID8_UUID) ||
                    uuids.contains(ID8_MGU22_UUID)
             -> ID8
            uuids.contains(ID8_MGU22_PU_0724_UUID) -> ID8_PU_2407
            uuids.contains(IDC_BMW_UUID) -> IDC_BMW
            uuids.contains(IDC_MINI_UUID) -> IDC_MINI
            uuids.contains(IDC_EVO_BMW_UUID) -> IDC_EVO_BMW
            uuids.contains(IDC_EVO_MINI_UUID) -> IDC_EVO_MINI
            // ID7 needs both the Android Auto and SPP UUIDs, and a set with SPP alone falls
            // through to the name checks below.
            uuids.contains(ANDROID_AUTO_UUID) && uuids.contains(STANDARD_SPP_UUID) -> ID7
            // With the SPP UUID present, the name "BMW 12345" gives UNKNOWN_VEHICLE, a null or
            // empty name gives UNKNOWN, and "Phone" gives NOT_A_VEHICLE.
            uuids.contains(STANDARD_SPP_UUID) && btFriendlyName.matchesVehicleNamingPattern() -> UNKNOWN_VEHICLE
            uuids.contains(STANDARD_SPP_UUID) && btFriendlyName.isNullOrEmpty() -> UNKNOWN
            else -> NOT_A_VEHICLE
        }
    }


    /**
     * Returns null for a null or empty address, or for a device that is not stored and not bonded.
     * A stored record is returned even if the device is no longer bonded.
     */
    suspend fun checkDevice(device: BtDeviceWrapper): BluetoothVehicleDevice? {
        val deviceMacAddress = device.getAddress()
        return if (deviceMacAddress.isNullOrEmpty()) {
            Logger2.warn("Device ($device) mac address is null or empty. Returning null")
            null
        } else {
            val storedDevice = getVehicleDevice(deviceMacAddress)
            if (storedDevice == null) {
                if (!device.isBonded()) {
                    Logger2.debug("Device ($device) is not bonded so far and will be ignored")
                    null
                } else {
                    Logger2.debug("Device ($device) not known so far, getting UUIDs through Broadcast")
                    // The returned record is built without a vehicle type argument, and the type
                    // is only worked out once the UUIDs reach handleNewUuids.
                    device.fetchUuidsWithSdp()
                    BluetoothVehicleDevice(device.getAddress(), device.getName())
                }
            } else {
                Logger2.debug("Device ($storedDevice) found in database and using it.")
                storedDevice
            }
        }
    }

    suspend fun getVehicleDevice(macAddress: String): BluetoothVehicleDevice? =
        macAddressStore.getDevice(macAddress)

    /**
     * Stored ID8 with a new result of ID8 returns the stored record unsaved, but a new result of
     * IDC_BMW saves a replacement. A stored NOT_A_VEHICLE is always rewritten, even when the new
     * result is the same.
     */
    suspend fun handleNewUuids(device: BtDeviceWrapper, uuids: Set<UUID>): BluetoothVehicleDevice? {

        Logger2.info("handleNewUuids(uuids[$uuids], device[$device])")
        val deviceMacAddress = device.getAddress()
        val alreadyStoredDevice = getVehicleDevice(deviceMacAddress)
        val vehicleType = getVehicleTypeBasedOnUuidsAndFriendlyName(uuids, device.getName())
        if (alreadyStoredDevice == null || alreadyStoredDevice.vehicleType == NOT_A_VEHICLE || alreadyStoredDevice.vehicleType != vehicleType) {
            val newBluetoothVehicleDevice = BluetoothVehicleDevice(deviceMacAddress, device.getName(), vehicleType)
            when (vehicleType) {
                NOT_A_VEHICLE -> Logger2.debug("No matching SPP UUID found in uuids($uuids). Will be saved as 'not a vehicle' device")
                else -> Logger2.debug("Found ${vehicleType.name}, save to database")
            }
            macAddressStore.save(newBluetoothVehicleDevice)
            return newBluetoothVehicleDevice
        } else {
            Logger2.debug("Device ($device) was already stored with the type ${alreadyStoredDevice.vehicleType}, do nothing")
            return alreadyStoredDevice
        }
    }

    /**
     * Saves without reclassifying, replacing whatever the store holds for that record.
     */
    suspend fun updateVehicle(currentVehicleDevice: BluetoothVehicleDevice) {
        macAddressStore.save(currentVehicleDevice)
    }
}
