/*
 * Declares two Retrofit GETs for vehicle demands that differ only in path, one marked CN. Both
 * send a fixed x-identity-provider header plus the account id, VIN and head-unit type as per-call
 * headers, and both share one response type.
 */
package com.torvatec.native_extension_flutter_plugin.src.network.remoteProviders

import com.torvatec.native_extension_flutter_plugin.src.model.api.vehicle.VehicleDemandsApiResponse
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers

interface VehicleDemandsRemoteProvider {
    @GET("/eadrax-slcs/v2/demands")
    @Headers("x-identity-provider: bmw-gcid")
    suspend fun getVehicleDemands(
        @Header("bmw-gcid") gcid: String,
        @Header("bmw-vin") vin: String,
        @Header("bmw-head-unit-type") headUnitType: String
    ): VehicleDemandsApiResponse

    @GET("/eadrax-seamlead/api/v2/demands")
    @Headers("x-identity-provider: bmw-gcid")
    suspend fun getVehicleDemandsCN(
        @Header("bmw-gcid") gcid: String,
        @Header("bmw-vin") vin: String,
        @Header("bmw-head-unit-type") headUnitType: String
    ): VehicleDemandsApiResponse
}
