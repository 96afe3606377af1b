/*
 * Gson model of one flag that maps the JSON keys flagId and isActive into nullable properties.
 */
package com.torvatec.native_extension_flutter_plugin.src.model

import com.google.gson.annotations.SerializedName

data class RemoteToggleApi(
    @SerializedName("flagId")
    val id: String?,
    @SerializedName("isActive")
    val isActive: Boolean?,
)
