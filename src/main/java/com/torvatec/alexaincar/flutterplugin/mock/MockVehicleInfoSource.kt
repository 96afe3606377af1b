/*
 * Supplies a fixed vehicle record for tests: VIN "mockVin", status MAPPED and the default locale
 * read once at construction. Nothing here calls the update handler.
 */
package com.torvatec.alexaincar.flutterplugin.mock

import com.torvatec.alexaincar.flutterplugin.alexa_in_car.VehicleInfoSource
import de.torvatec.connected.lib.alexa_in_car.car.MappingStatus
import de.torvatec.connected.lib.alexa_in_car.car.VehicleInfo
import java.util.Locale

class MockVehicleInfoSource : VehicleInfoSource {
    override val vehicleInfo: VehicleInfo = VehicleInfo("mockVin", MappingStatus.MAPPED, Locale.getDefault())
    override var vehicleInfoUpdateHandler: ((VehicleInfo) -> Unit)? = null
}
