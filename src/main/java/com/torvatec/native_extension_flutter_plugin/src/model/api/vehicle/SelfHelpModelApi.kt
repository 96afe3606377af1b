/*
 * Groups self-help solutions under a nullable category, and each solution decodes as a
 * title-and-link pair.
 */
package com.torvatec.native_extension_flutter_plugin.src.model.api.vehicle

import com.google.gson.annotations.SerializedName

data class SelfHelpModelApi(
    @SerializedName("category")
    val category: String?,

    @SerializedName("solutions")
    val solutions: List<SelfHelpIssueApi>?,
)
