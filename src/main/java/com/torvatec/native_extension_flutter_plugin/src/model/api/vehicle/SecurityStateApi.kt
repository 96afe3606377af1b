/*
 * Maps a JSON lock-state string to one of four constants, matched by SerializedName text.
 */
package com.torvatec.native_extension_flutter_plugin.src.model.api.vehicle

import com.google.gson.annotations.SerializedName

enum class SecurityStateApi {
    @SerializedName("LOCKED")
    LOCKED,

    @SerializedName("PARTIALLY_LOCKED")
    PARTIALLY_LOCKED,

    @SerializedName("SECURED")
    SECURED,

    @SerializedName("UNLOCKED")
    UNLOCKED,
}
