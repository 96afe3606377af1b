/*
 * Declares a Retrofit GET for a vehicle's state, keyed by the VIN header and returning the parsed
 * body directly.
 */
package com.torvatec.native_extension_flutter_plugin.src.network.remoteProviders

import com.torvatec.native_extension_flutter_plugin.src.model.api.vehicle.VehicleStateApiResponse
import retrofit2.http.GET
import retrofit2.http.Header

interface VehicleStateRemoteProvider {
    @GET("/eadrax-vcs/v4/vehicles/state")
    suspend fun getVehicleState(@Header("bmw-vin") vin: String): VehicleStateApiResponse
}
