/*
 * Declares Retrofit auth endpoints split by region variant: token refresh and ID-token exchange
 * each come in a CN and an HK form, plus a global token delete and an OAuth config fetch. Callers
 * pick the variant, and nothing here chooses between them.
 */
package com.torvatec.native_extension_flutter_plugin.src.network.remoteProviders

import com.torvatec.native_extension_flutter_plugin.src.model.api.token.OauthConfigApiResponse
import com.torvatec.native_extension_flutter_plugin.src.model.api.token.TokenInfoApiResponse
import com.torvatec.native_extension_flutter_plugin.src.model.api.token.TokenInfoApiResponseCN

import retrofit2.Response
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.HeaderMap
import retrofit2.http.Headers
import retrofit2.http.POST

interface RemoteAuthProvider {
    @FormUrlEncoded
    @POST("/eadrax-coas/v3/oauth/token/widget")
    suspend fun refreshTokenCN(
        @Header("x-login-nonce") loginNonce: String,
        @Header("deviceId") deviceId: String,
        @Field("grant_type") grantType: String,
        @Field("refresh_token") refreshToken: String,
    ): Response<TokenInfoApiResponse>

    @FormUrlEncoded
    @POST("/eadrax-hkcos/v1/oauth/token")
    suspend fun refreshTokenHK(
        @Field("grant_type") grantType: String,
        @Field("refresh_token") refreshToken: String,
    ) : Response<TokenInfoApiResponse>

    /**
     * Here the refresh token goes in a header and the ID token in the form body; both ID-token
     * variants, HK included, parse into the CN response type.
     */
    @FormUrlEncoded
    @POST("/eadrax-coas/v2/login/idtoken")
    suspend fun refreshIdTokenCN(
        @Header("x-login-nonce") loginNonce: String,
        @Header("x-refresh-token") refreshToken: String,
        @Field("idToken") idToken: String,
        @Field("deviceId") deviceId: String,
    ): Response<TokenInfoApiResponseCN>

    @FormUrlEncoded
    @POST("/eadrax-hkcos/v2/login/idtoken")
    suspend fun refreshIdTokenHK(
        @Header("x-refresh-token") refreshToken: String,
        @Field("idToken") idToken: String,
    ): Response<TokenInfoApiResponseCN>

    /**
     * Its path lacks a leading slash, so it resolves relative to the base URL's path rather than
     * its host root; returning Unit means the body is ignored and a non-2xx reply throws.
     */
    @DELETE("eadrax-coas/v1/oauth/token")
    suspend fun deleteTokenGlobal(
        @HeaderMap headerMap: Map<String, String>,
    ): Unit

    @GET("/eadrax-ucs/v1/presentation/oauth/config")
    @Headers("Accept-Language: en-US")
    suspend fun getOauthConfig(
        @Header("Ocp-Apim-Subscription-Key") apiKey:String,
    ): Response<OauthConfigApiResponse>

}
