/*
 * Declares a Retrofit GET for a vehicle's sustainability trip data, sending the VIN and unit
 * preferences as headers and returning the parsed body.
 */
package com.torvatec.native_extension_flutter_plugin.src.network.remoteProviders

import com.torvatec.native_extension_flutter_plugin.src.model.api.trips.TripsApiResponse
import retrofit2.http.GET
import retrofit2.http.Header

interface TripsRemoteProvider {
    @GET("/eadrax-suscs/v1/vehicles/sustainability/widget")
    suspend fun getTrips(
        @Header("bmw-vin") vin: String,
        @Header("bmw-units-preferences") units: String
    ): TripsApiResponse
}
