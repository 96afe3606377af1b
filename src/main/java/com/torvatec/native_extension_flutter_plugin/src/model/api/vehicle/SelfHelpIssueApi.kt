/*
 * Pairs a nullable self-help title with a nullable link string from JSON.
 */
package com.torvatec.native_extension_flutter_plugin.src.model.api.vehicle

import com.google.gson.annotations.SerializedName

data class SelfHelpIssueApi(
    @SerializedName("title")
    val title: String?,

    @SerializedName("link")
    val link: String?,
)
