/*
 * Gson model that reads the JSON key redirect_to into the nullable redirectTo.
 */
package com.torvatec.native_extension_flutter_plugin.src.model.api.token

import com.google.gson.annotations.SerializedName

data class AuthenticateInfoApiResponse(
    @SerializedName("redirect_to")
    val redirectTo: String?
)
