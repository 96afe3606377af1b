/*
 * Gson maps an OAuth client configuration into this class, and every field is nullable. Its
 * helpers derive a Basic credential from the id and secret, and a space-joined scope string.
 */
package com.torvatec.native_extension_flutter_plugin.src.model.api.token

import android.util.Base64
import com.google.gson.annotations.SerializedName

data class OauthConfigInfoApiResponse(
    @SerializedName("clientName") val clientName: String?,
    @SerializedName("clientSecret") val clientSecret: String?,
    @SerializedName("clientId") val clientId: String?,
    @SerializedName("gcdmBaseUrl") val gcdmBaseUrl: String?,
    @SerializedName("returnUrl") val returnUrl: String?,
    @SerializedName("authorizationEndpoint") val authorizationEndpoint: String?,
    @SerializedName("tokenEndpoint") val tokenEndpoint: String?,
    @SerializedName("scopes") val scopes: List<String> = listOf()
) {
    fun basicAuthString(): String =
        if (clientId != null && clientSecret != null) {
            // Base64.DEFAULT inserts line breaks, so CR and LF are stripped to keep one line. For
            // example, id "a" and secret "b" give "a:b", which becomes "YTpi".
            Base64.encodeToString("$clientId:$clientSecret".toByteArray(), Base64.DEFAULT).replace("\r|\n".toRegex(), "")
        } else {
            ""
        }

    fun scopesString(): String {
        // Gson can leave scopes null despite the default, so it is read as nullable. A null list
        // yields an empty string.
        val list: List<String>? = scopes
        return list?.joinToString(" ") ?: ""
    }
}
