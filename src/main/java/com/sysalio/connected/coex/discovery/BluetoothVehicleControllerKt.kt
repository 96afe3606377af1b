/*
 * Helpers for vehicle identification: a bonding check that treats an IOException as not bonded, a
 * brand match on stored vehicle records, and the name test used by the classifier in
 * BluetoothVehicleController.
 */
@file:JvmName("BluetoothVehicleControllerKt")

package com.sysalio.connected.coex.discovery

import logging.Logger2
import com.sysalio.connected.coex.discovery.BluetoothVehicleType.*
import com.sysalio.connected.sdk.util.BtAdapterWrapper
import com.sysalio.connected.sdk.util.BtDeviceWrapper
import java.io.IOException

/**
 * Creates a new BtAdapterWrapper on each call, and an IOException gives false, so checkDevice
 * ignores such a device unless it is already stored.
 */
internal fun BtDeviceWrapper.isBonded(): Boolean = try {
    BtAdapterWrapper().isDeviceBonded(this)
} catch (e: IOException) {
    Logger2.logException(e, "Couldn't obtain BluetoothAdapter, either the mobile device doesn't have Bluetooth or we are running in the simulator")
    false
}

/**
 * A null record gives false. BMW and MINI types match on type alone, and the other types except
 * NOT_A_VEHICLE fall back to a case-insensitive search of the name. For example, UNKNOWN_VEHICLE
 * named "My Mini Cooper" matches "MINI" but not "BMW". vehicleBrand itself is compared
 * case-sensitively, so "bmw" logs an error.
 */
fun BluetoothVehicleDevice?.matchesBrand(vehicleBrand: String): Boolean {
    if (this == null) return false
    return when (vehicleType) {
        IDC_BMW, ID7, ID8, ID8_PU_2407 -> vehicleBrand == "BMW"
        IDC_MINI -> vehicleBrand == "MINI"
        NOT_A_VEHICLE -> false
        else -> when (vehicleBrand) {
            "BMW" -> this.name?.contains("BMW", true) == true
            "MINI" -> this.name?.contains("MINI", true) == true
            "TOYOTA" -> this.name?.contains("TOYOTA", true) == true
            else -> {
                Logger2.error("Unknown vehicle brand ($vehicleBrand). Please report this log!")
                false
            }
        }
    }
}

/**
 * Accepts names containing a supported car brand, motorbikes excluded
 *
 * @receiver name of a bluetooth device
 */
internal fun String?.matchesVehicleNamingPattern(): Boolean {
    Logger2.debug("deviceFriendlyName($this)")
    return when {
        this.isNullOrEmpty() -> {
            Logger2.warn("The name ($this) of the device ($this) is nullOrBlank")
            false
        }
        // Checked before the brand names, so "BMW Motorrad" is rejected even though it contains
        // "bmw".
        this.contains("MOTORRAD", ignoreCase = true) -> false
        (this.contains("bmw", ignoreCase = true)
                || this.contains("mini", ignoreCase = true)
                || this.contains("toyota", ignoreCase = true)) -> true
        else -> {
            Logger2.verbose("Bluetooth device ($this) with name ($this) isn't a vehicle")
            false
        }
    }
}
