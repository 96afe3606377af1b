/*
 * Holds one required-service entry decoded from JSON, with each property bound by its Gson
 * SerializedName key to the JSON field of the same name. Every property is nullable, so a missing
 * or null field gives null rather than a failure. The nested status, type and selfHelp values
 * decode through their own enum and model classes.
 */
package com.torvatec.native_extension_flutter_plugin.src.model.api.vehicle

import com.google.gson.annotations.SerializedName

data class RequiredServicesApi(
    @SerializedName("status")
    val status: RequiredServiceStatusApi?,

    @SerializedName("type")
    val type: RequiredServiceTypeApi?,

    @SerializedName("description")
    val description: String?,

    @SerializedName("dateTime")
    val dateTime: String?,

    @SerializedName("mileage")
    val mileage: Int?,

    @SerializedName("ccmIds")
    val ccmIds: List<String>?,

    @SerializedName("suggestedAction")
    val suggestedAction: String?,

    @SerializedName("secondarySuggestedAction")
    val secondarySuggestedAction: List<String>?,

    @SerializedName("selfHelp")
    val selfHelp: List<SelfHelpModelApi>?,

    @SerializedName("ccmTexts")
    val ccmTexts: List<String>?,

    @SerializedName("ccmCategoryId")
    val ccmCategoryId: String?,

    @SerializedName("isDayAccurateActive")
    val isDayAccurateActive: Boolean?,

    @SerializedName("iconId")
    val iconId: Int?,
)
