/*
 * Lists the client kinds and, for each, the Bluetooth profiles it supports and its vehicle type:
 * LEGACY supports only A2DP and maps to ID4_ID5_ID6, while MGU supports A2DP and HEADSET and maps
 * to ID7.
 */
package com.sysalio.connected.coex.client

import android.bluetooth.BluetoothProfile
import com.sysalio.connected.coex.discovery.BluetoothVehicleType

enum class SdkClient {
    LEGACY {
        override fun getSupportedBluetoothProfiles() = setOf(BluetoothProfile.A2DP)
    },

    MGU {
        override fun getSupportedBluetoothProfiles() = setOf(BluetoothProfile.A2DP, BluetoothProfile.HEADSET)
    };

    abstract fun getSupportedBluetoothProfiles(): Set<Int>

    fun getVehicleType() = when (this) {
        MGU -> BluetoothVehicleType.ID7
        LEGACY -> BluetoothVehicleType.ID4_ID5_ID6
    }
}
