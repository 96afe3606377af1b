/*
 * Builds the CompanionDeviceManager association request used to find a car of a given brand over
 * Bluetooth. The request always gets one filter on the device name matching the brand. It also
 * gets one filter per brand-specific service UUID taken from BluetoothConnectionMonitor.
 */
package com.torvatec.car_connection.service.cdp.bluetooth

import android.companion.AssociationRequest
import android.companion.BluetoothDeviceFilter
import android.os.ParcelUuid
import com.sysalio.carconnection.configuration.CarConnectionBrand
import com.sysalio.connected.coex.discovery.BluetoothConnectionMonitor
import java.util.UUID
import java.util.regex.Pattern

class AssociationRequestProvider {

    fun createAssociationRequest(brand: CarConnectionBrand): AssociationRequest {
        val builder = AssociationRequest.Builder()
        builder.addDeviceFilter(
            BluetoothDeviceFilter.Builder()
                .setNamePattern(
                    Pattern.compile("(?i)" + getBrandNamePattern(brand), Pattern.CASE_INSENSITIVE)
                )
                .build()
        )

        getServiceUuids(brand).forEach { serviceUuid ->
            builder.addDeviceFilter(
                BluetoothDeviceFilter.Builder()
                    .addServiceUuid(ParcelUuid(serviceUuid), null)
                    .build()
            )
        }
        return builder.build()
    }

    private fun getBrandNamePattern(brand: CarConnectionBrand) = when (brand) {
        CarConnectionBrand.BMW -> "BMW"
        CarConnectionBrand.MINI -> "MINI"
        CarConnectionBrand.TOYOTA -> "Toyota"
    }

    /**
     * Each UUID returned becomes its own device filter in createAssociationRequest.
     */
    private fun getServiceUuids(brand: CarConnectionBrand): List<UUID> {
        // no service UUID filters are added for Toyota
        return when (brand) {
            CarConnectionBrand.BMW -> BluetoothConnectionMonitor.getAllBmwSpecificUuids()
            CarConnectionBrand.MINI -> BluetoothConnectionMonitor.getAllMiniSpecificUuids()
            CarConnectionBrand.TOYOTA -> listOf()
        }
    }
}
