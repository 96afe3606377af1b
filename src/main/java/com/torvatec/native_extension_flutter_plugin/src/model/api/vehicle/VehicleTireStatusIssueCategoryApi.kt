/*
 * Gson reads each issue category from its string code, "0", "1" or "2". Any other code gives null.
 */
package com.torvatec.native_extension_flutter_plugin.src.model.api.vehicle

import com.google.gson.annotations.SerializedName

enum class VehicleTireStatusIssueCategoryApi {
    @SerializedName(value = "0")
    UNKNOWN,

    @SerializedName(value = "1")
    CHECK_CONTROL_MESSAGE,

    @SerializedName(value = "2")
    TIRE,
}
