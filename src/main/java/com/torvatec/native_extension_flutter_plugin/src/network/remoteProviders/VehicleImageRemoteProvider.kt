/*
 * Declares a Retrofit GET that returns a vehicle image as a raw body wrapped in Response, so
 * callers read the status and bytes themselves; view and small are sent as query parameters.
 */
package com.torvatec.native_extension_flutter_plugin.src.network.remoteProviders

import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Query

interface VehicleImageRemoteProvider {
    @GET("/eadrax-ics/v4/presentation/vehicles/images")
    suspend fun getVehicleImage(
        @Header("bmw-vin") vin: String,
        @Header("bmw-app-vehicle-type") appVehicleType: String,
        @Query("carView") view: String,
        @Query("small") small: Boolean
    ): Response<ResponseBody>
}
