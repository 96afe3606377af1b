/*
 * Models a Bluetooth device seen as a possible vehicle, holding its MAC address, name, vehicle
 * type and two profile connection flags. The derived properties report whether either profile is
 * connected and which one to use. getClient maps the vehicle type to an SdkClient through the type
 * checks in BluetoothVehicleDeviceKt.
 */
package com.sysalio.connected.coex.discovery

import android.bluetooth.BluetoothProfile
import com.sysalio.connected.coex.client.SdkClient
import logging.Logger

data class BluetoothVehicleDevice(
    var macAddress: String,
    var name: String?,
    var vehicleType: BluetoothVehicleType = BluetoothVehicleType.UNKNOWN,
    @Volatile
    var isConnectedWithA2dp: Boolean = false,
    @Volatile
    var isConnectedWithHeadset: Boolean = false
) {

    val isConnected: Boolean
        get() = isConnectedWithA2dp || isConnectedWithHeadset

    /**
     * A2DP wins when both flags are set. When neither is set, a warning is logged and -1 is
     * returned, which is not a BluetoothProfile constant.
     */
    val bluetoothProfile: Int
        get() = when {
            isConnectedWithA2dp -> BluetoothProfile.A2DP
            isConnectedWithHeadset -> BluetoothProfile.HEADSET
            else -> {
                Logger.warn("Device ($this) is not connected, this should not occur. " +
                        "Please report this log!")
                -1
            }
        }

    fun getClient(): SdkClient? {
        // Legacy types give LEGACY. ID7, ID8, IDC_BMW, IDC_MINI and ID8_PU_2407 give MGU. Every
        // other type, including the IDC_EVO types, gives null.
        return when {
            vehicleType.isLegacy() -> SdkClient.LEGACY
            vehicleType.isMgu() || vehicleType.isIdc() || vehicleType.isMgu22Pu2407() -> SdkClient.MGU
            else -> null
        }
    }
}
