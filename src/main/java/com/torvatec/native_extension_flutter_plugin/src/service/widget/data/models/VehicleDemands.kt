/*
 * Holds a vehicle's required services, check-control messages and tire data together as one
 * immutable value.
 */
package com.torvatec.native_extension_flutter_plugin.src.service.widget.data.models

import app.vehicle.checkcontrol.CheckControlMessage
import app.vehicle.checkcontrol.VehicleTires
import requiredservices.RequiredService

/**
 * Every field may be null, which callers must treat apart from an empty list.
 */
data class VehicleDemands(
    val requiredServices: List<RequiredService>?,
    val checkControlMessages: List<CheckControlMessage>?,
    val tires: VehicleTires?,
)
