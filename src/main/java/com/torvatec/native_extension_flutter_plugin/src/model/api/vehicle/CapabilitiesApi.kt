/*
 * Holds vehicle capability flags parsed by Gson; both fields are nullable, so keys missing from
 * the payload leave null.
 */
package com.torvatec.native_extension_flutter_plugin.src.model.api.vehicle

import com.google.gson.annotations.SerializedName

data class CapabilitiesApi(
    @SerializedName("lastStateCallState")
    val lastStateCallState: LastStateCallStateApi?,

    @SerializedName("isDataPrivacyEnabled")
    val isDataPrivacyEnabled: Boolean?,
)
