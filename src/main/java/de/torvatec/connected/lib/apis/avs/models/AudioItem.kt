/*
 * Holds one audio stream entry read from JSON by Gson; each property maps to its wire key through
 * SerializedName, such as audioItemId to id and offsetInMilliseconds to offset.
 */
package de.torvatec.connected.lib.apis.avs.models

import com.google.gson.annotations.SerializedName

/**
 * Only streamFormat and expectedPreviousToken have Kotlin defaults; every other field must be
 * passed when building an item directly.
 */
data class AudioItem(
    @SerializedName("audioItemId")
    val id: String,
    @SerializedName("url")
    val url: String,
    @SerializedName("streamFormat")
    val streamFormat: String? = "AUDIO_MPEG",
    @SerializedName("offsetInMilliseconds")
    val offset: Long,
    @SerializedName("expiryTime")
    val expiryTime: String?,
    @SerializedName("progressReportDelayInMilliseconds")
    val progressReportDelayInMilliseconds: Long?,
    @SerializedName("progressReportIntervalInMilliseconds")
    val progressReportIntervalInMilliseconds: Long?,
    @SerializedName("token")
    val token: String,
    @SerializedName("expectedPreviousToken")
    val expectedPreviousToken: String? = null
)
