/*
 * Gson model of an OAuth configuration response whose JSON keys match its property names.
 * toOauthConfig hands every field one to one to the domain OauthConfig, which keeps the wire
 * format apart from the type the rest of the code uses.
 */
package com.torvatec.native_extension_flutter_plugin.src.model.api.token

import com.torvatec.native_extension_flutter_plugin.src.model.domain.OauthConfig
import com.google.gson.annotations.SerializedName

data class OauthConfigApiResponse(
    @SerializedName("clientName")
    val clientName: String,

    @SerializedName("clientSecret")
    val clientSecret: String,

    @SerializedName("clientId")
    val clientId: String,

    @SerializedName("gcdmBaseUrl")
    val gcdmBaseUrl: String,

    @SerializedName("returnUrl")
    val returnUrl: String,

    @SerializedName("authorizationEndpoint")
    val authorizationEndpoint: String,

    @SerializedName("tokenEndpoint")
    val tokenEndpoint: String,

    @SerializedName("scopes")
    val scopes: List<String>
) {
    /**
     * Each property is passed by name, so a field added to either type must also be added here.
     */
    fun toOauthConfig(): OauthConfig {
        return OauthConfig(
            clientName = this.clientName,
            clientSecret = this.clientSecret,
            clientId = this.clientId,
            gcdmBaseUrl = this.gcdmBaseUrl,
            returnUrl = this.returnUrl,
            authorizationEndpoint = this.authorizationEndpoint,
            tokenEndpoint = this.tokenEndpoint,
            scopes = this.scopes
        )
    }
}
