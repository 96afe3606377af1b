/*
 * Declares a Retrofit GET that fetches feature toggles, passing the caller's string as the
 * x-device-id query parameter.
 */
package com.torvatec.native_extension_flutter_plugin.src.network.remoteProviders

import com.torvatec.native_extension_flutter_plugin.src.model.RemoteToggleListApiResponse
import retrofit2.http.GET
import retrofit2.http.Query

interface TogglesRemoteProvider {
    @GET("/eadrax-fts/v2/flags")
    suspend fun getToggles(@Query("x-device-id") brandAndModel: String): RemoteToggleListApiResponse
}
