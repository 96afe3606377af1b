/*
 * Gson-mapped settings pair: the locale and whether location sharing is allowed.
 */
package de.torvatec.connected.lib.apis.avs.models

import com.google.gson.annotations.SerializedName

import java.util.Locale

data class AvsSettings(
    @SerializedName("locale")
    val locale: Locale,
    @SerializedName("allowLocationSharing")
    val allowLocationSharing: Boolean
)
