/*
 * Bundles required services, check-control messages and tire data. Every parameter has a default,
 * so absent lists stay empty and an absent tire stays null.
 */
package com.torvatec.native_extension_flutter_plugin.src.model.api.vehicle

import com.google.gson.annotations.SerializedName

data class VehicleDemandsApiResponse(
    @SerializedName("requiredServices")
    val requiredServices: List<RequiredServicesApi> = emptyList(),

    @SerializedName("checkControlMessages")
    val checkControlMessages: List<CheckControlMessagesApi> = emptyList(),

    @SerializedName("tire")
    val tire: VehicleTiresApi? = null,
)
