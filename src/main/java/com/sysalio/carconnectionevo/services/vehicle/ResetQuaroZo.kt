package com.sysalio.carconnectionevo.services.vehicle

import model.VehicleIdentification

/**
 * The vehicle removed this app as a client: its stored pairing is to be forgotten.
 */
data class ResetQuaroZo(val vehicleIdentification: VehicleIdentification) : VehicleState()
