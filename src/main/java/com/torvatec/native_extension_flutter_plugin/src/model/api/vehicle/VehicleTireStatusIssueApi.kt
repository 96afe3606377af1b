/*
 * Gson model of one tire issue, holding a category and a type. Either one is null when its key is
 * missing from the JSON.
 */
package com.torvatec.native_extension_flutter_plugin.src.model.api.vehicle

import com.google.gson.annotations.SerializedName

data class VehicleTireStatusIssueApi(
    @SerializedName("category") val category: VehicleTireStatusIssueCategoryApi?,
    @SerializedName("type") val type: VehicleTireStatusIssueTypeApi?,
)
