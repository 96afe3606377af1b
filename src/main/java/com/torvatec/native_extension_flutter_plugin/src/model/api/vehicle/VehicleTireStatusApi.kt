/*
 * Gson model for a tire status: a nullable list of ranked tire issues.
 */
package com.torvatec.native_extension_flutter_plugin.src.model.api.vehicle

import com.google.gson.annotations.SerializedName

data class VehicleTireStatusApi(
    @SerializedName(value = "rankedIssues")
    val rankedIssues: List<VehicleTireStatusIssueApi>?,
)
