/*
 * Classifies vehicles by their BluetoothVehicleType into groups such as legacy, MGU, IDC and IDC
 * Evo, with device-level wrappers that delegate to the type checks. The same types decide whether
 * a device counts as known, which SPP UUID it uses and whether it supports the protocol extension.
 */
package com.sysalio.connected.coex.discovery

import logging.Logger
import java.util.UUID

fun BluetoothVehicleDevice.isLegacy(): Boolean {
    return vehicleType.isLegacy()
}

fun BluetoothVehicleDevice.isMgu(): Boolean {
    return vehicleType.isMgu()
}

fun BluetoothVehicleDevice.isIdc(): Boolean {
    return vehicleType.isIdc()
}

fun BluetoothVehicleDevice.isIdcEvo(): Boolean {
    return vehicleType.isIdcEvo()
}

fun BluetoothVehicleDevice.isMgu22Pu2407(): Boolean {
    return vehicleType.isMgu22Pu2407()
}

/**
 * Only ID4_ID5_ID6 counts as legacy.
 */
fun BluetoothVehicleType.isLegacy(): Boolean {
    return when (this) {
        BluetoothVehicleType.ID4_ID5_ID6 -> true
        else -> false
    }
}

fun BluetoothVehicleType.isMgu(): Boolean {
    return when (this) {
        BluetoothVehicleType.ID7, BluetoothVehicleType.ID8 -> true
        else -> false
    }
}

fun BluetoothVehicleType.isIdc(): Boolean {
    return when (this) {
        BluetoothVehicleType.IDC_BMW, BluetoothVehicleType.IDC_MINI -> true
        else -> false
    }
}

fun BluetoothVehicleType.isIdcEvo(): Boolean {
    return when (this) {
        BluetoothVehicleType.IDC_EVO_BMW, BluetoothVehicleType.IDC_EVO_MINI -> true
        else -> false
    }
}

fun BluetoothVehicleType.isMgu22Pu2407(): Boolean {
    return this == BluetoothVehicleType.ID8_PU_2407
}

/**
 * A type counts as known when it is not excluded, so any value other than UNKNOWN_VEHICLE, UNKNOWN
 * or NOT_A_VEHICLE returns true. A null receiver reaches the null branch through the safe call and
 * returns false.
 */
fun BluetoothVehicleDevice?.hasKnownSdkClient(): Boolean {
    when (this?.vehicleType) {
        BluetoothVehicleType.UNKNOWN_VEHICLE,
        BluetoothVehicleType.UNKNOWN,
        null -> Logger.debug("Device ($this) is not known so far")

        BluetoothVehicleType.NOT_A_VEHICLE -> Logger.debug("Device ($this) is not a supported vehicle")

        else -> {
            Logger.debug("Device ($this) has a known client")
            return true
        }
    }

    return false
}

/**
 * Returns the custom SPP uuid of this vehicle device, or the standard SPP uuid if there is none.
 */
fun BluetoothVehicleDevice.sppUuid(): UUID {
    // Only the four IDC and IDC Evo types have their own UUIDs. ID7, ID8, legacy and unknown types
    // fall back to the standard SPP UUID.
    return when (this.vehicleType) {
        BluetoothVehicleType.IDC_BMW -> BluetoothVehicleController.IDC_BMW_UUID
        BluetoothVehicleType.IDC_MINI -> BluetoothVehicleController.IDC_MINI_UUID
        BluetoothVehicleType.IDC_EVO_BMW -> BluetoothVehicleController.IDC_EVO_BMW_UUID
        BluetoothVehicleType.IDC_EVO_MINI -> BluetoothVehicleController.IDC_EVO_MINI_UUID
        else -> BluetoothVehicleController.STANDARD_SPP_UUID
    }
}

/**
 * True for IDC_BMW, IDC_MINI and ID8_PU_2407. The IDC Evo types are not included.
 */
fun BluetoothVehicleDevice.supportsProtocolExtension(): Boolean {
    return isIdc() || isMgu22Pu2407()
}
