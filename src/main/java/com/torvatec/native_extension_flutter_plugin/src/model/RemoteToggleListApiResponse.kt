/*
 * Wraps the JSON flags array into a list of RemoteToggleApi entries.
 */
package com.torvatec.native_extension_flutter_plugin.src.model

import com.google.gson.annotations.SerializedName

data class RemoteToggleListApiResponse(
    @SerializedName("flags")
    val flags : List<RemoteToggleApi> = emptyList()
)
