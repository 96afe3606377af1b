package com.torvatec.alexaincar.flutterplugin.alexa_in_car

interface VehicleJsonInfoSource {
    /**
     * AlexaMguVehicle sets this to the raw payload of each hu-language message.
     */
    var vehicleJsonInfo: String
    /**
     * Handler that is called when the vehicle info in JSON changes.
     */
    var vehicleJsonInfoUpdateHandler: (() -> Unit)?
}
