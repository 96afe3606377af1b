/*
 * Enumerates security overview modes decoded from JSON, with each constant bound by SerializedName
 * to an identical string.
 */
package com.torvatec.native_extension_flutter_plugin.src.model.api.vehicle

import com.google.gson.annotations.SerializedName

enum class SecurityOverviewModeApi {
    @SerializedName("DATA_UNAVAILABLE")
    DATA_UNAVAILABLE,

    @SerializedName("NOT_ARMED")
    NOT_ARMED,

    @SerializedName("PARTIALLY_ARMED")
    PARTIALLY_ARMED,

    @SerializedName("FULLY_ARMED")
    FULLY_ARMED,

    @SerializedName("ARMED")
    ARMED,

    /**
     * Only this full combined string decodes to this constant.
     */
    @SerializedName("FULLY_ARMED_PARTIAL_ARMING_AVAILABLE")
    FULLY_ARMED_PARTIAL_ARMING_AVAILABLE,
}
