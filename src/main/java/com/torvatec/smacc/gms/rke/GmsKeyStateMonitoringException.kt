package com.torvatec.smacc.gms.rke

/**
 * The framework refused to start or stop monitoring a vehicle key's connection.
 */
class GmsKeyStateMonitoringException(
    message: String,
    val vehicleKeyState: EvreZaVehicleKeyState,
) : Exception(message)
