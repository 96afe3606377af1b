package com.torvatec.alexaincar.flutterplugin.alexa_in_car

import de.torvatec.connected.lib.alexa_in_car.car.VehicleInfo

interface VehicleInfoSource {
    /**
     * AlexaA4aVehicle reads this once, when it is constructed.
     */
    val vehicleInfo: VehicleInfo
    /**
     * Handler that is called when the vehicle info changes.
     */
    var vehicleInfoUpdateHandler: ((VehicleInfo) -> Unit)?
}
