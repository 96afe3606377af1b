/*
 * Gson enum for a required service's status; only a literal UNKNOWN string yields UNKNOWN, while
 * unmatched strings become null.
 */
package com.torvatec.native_extension_flutter_plugin.src.model.api.vehicle

import com.google.gson.annotations.SerializedName

enum class RequiredServiceStatusApi {
    @SerializedName("OK")
    OK,
    @SerializedName("DUE")
    DUE,
    @SerializedName("OVERDUE")
    OVERDUE,
    @SerializedName("PENDING")
    PENDING,
    @SerializedName("UNKNOWN")
    UNKNOWN
}
