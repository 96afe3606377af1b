/*
 * Pairs a vehicle's nullable connected state with its nullable capabilities, both decoded from one
 * JSON response.
 */
package com.torvatec.native_extension_flutter_plugin.src.model.api.vehicle

import com.google.gson.annotations.SerializedName

data class VehicleStateApiResponse(
    @SerializedName("state")
    val state: ConnectedVehicleStateApi?,

    @SerializedName("capabilities")
    val capabilities: CapabilitiesApi?,
)
