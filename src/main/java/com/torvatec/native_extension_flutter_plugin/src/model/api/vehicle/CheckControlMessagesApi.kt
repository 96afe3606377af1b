/*
 * Describes one check control message as Gson builds it; every field is nullable, type and
 * severity resolve through their enums, and timestamp stays raw text.
 */
package com.torvatec.native_extension_flutter_plugin.src.model.api.vehicle

import com.google.gson.annotations.SerializedName

data class CheckControlMessagesApi(
    @SerializedName("id")
    val id: Int?,

    @SerializedName("description")
    val description: String?,

    @SerializedName("timestamp")
    val timestamp: String?,

    @SerializedName("name")
    val name: String?,

    @SerializedName("type")
    val type: CheckControlMessagesTypeApi?,

    @SerializedName("severity")
    val severity: CheckControlMessageSeverityApi?,
)
