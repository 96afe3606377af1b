/*
 * Holds the token fields Gson reads from a JSON response, mapping its snake_case keys onto
 * camelCase properties. Every property is nullable, so an absent key leaves that property null.
 */
package com.torvatec.native_extension_flutter_plugin.src.model.api.token

import com.google.gson.annotations.SerializedName

data class TokenInfoApiResponse(
    @SerializedName("access_token")
    val accessToken: String?,
    @SerializedName("refresh_token")
    val refreshToken: String?,
    @SerializedName("usid")
    val usid: String?,
    @SerializedName("gcid")
    val gcid: String?,
    @SerializedName("token_type")
    val tokenType: String?,
    @SerializedName("expires_in")
    val expiresIn: Long?,
    @SerializedName("id_token")
    val idToken: String?
)
