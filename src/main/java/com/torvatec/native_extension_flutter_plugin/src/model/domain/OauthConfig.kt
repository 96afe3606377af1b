/*
 * OAuth client settings read by Gson, with helpers that shape two of them into request values. The
 * helpers build the encoded client credentials and the joined scope list.
 */
package com.torvatec.native_extension_flutter_plugin.src.model.domain

import android.util.Base64
import com.google.gson.annotations.SerializedName

data class OauthConfig(
    @SerializedName(value = "clientName")
    val clientName: String,
    @SerializedName(value = "clientSecret")
    val clientSecret: String,
    @SerializedName(value = "clientId")
    val clientId: String,
    @SerializedName(value = "gcdmBaseUrl")
    val gcdmBaseUrl: String,
    @SerializedName(value = "returnUrl")
    val returnUrl: String,
    @SerializedName(value = "authorizationEndpoint")
    val authorizationEndpoint: String,
    @SerializedName(value = "tokenEndpoint")
    val tokenEndpoint: String,
    @SerializedName(value = "scopes")
    val scopes: List<String>,
) {
    /**
     * Encodes "clientId:clientSecret" in Base64, the HTTP Basic format; id "a" and secret "b" give
     * "YTpi". Base64.DEFAULT can add line breaks and a trailing newline, so the replace strips
     * every \r and \n.
     */
    fun basicAuthString(): String = Base64
        .encodeToString("$clientId:$clientSecret".toByteArray(), Base64.DEFAULT)
        .replace("\r|\n".toRegex(), "")

    /**
     * Joins scopes with single spaces, the OAuth scope format, so ["openid","profile"] gives
     * "openid profile".
     */
    fun scopesString(): String = scopes.joinToString(" ")
}
