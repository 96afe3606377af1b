/*
 * Declares Retrofit calls for authentication, access-token refresh and ID-token refresh, and each
 * of them posts a form-encoded body. The fixed paths start with a slash, so they resolve against
 * the host of the base URL and drop any path it carries, while refreshIdToken takes its full
 * target through @Url.
 */
package com.torvatec.native_extension_flutter_plugin.src.network.remoteProviders

import com.torvatec.native_extension_flutter_plugin.src.model.api.token.AuthenticateInfoApiResponse
import com.torvatec.native_extension_flutter_plugin.src.model.api.token.TokenInfoApiResponse
import retrofit2.Response
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Header
import retrofit2.http.HeaderMap
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Url

interface OAuthRemoteProvider {
    @FormUrlEncoded
    @POST("/gcdm/oauth/authenticate")
    @Headers("Accept: application/json")
    suspend fun silentlyReauthenticate(
        @HeaderMap headerMap: Map<String, String> = mapOf(),
        @FieldMap fieldMap: Map<String, String> = mapOf()
    ): Response<AuthenticateInfoApiResponse>

    @FormUrlEncoded
    @POST("/gcdm/oauth/token")
    @Headers("Accept: application/json")
    suspend fun refreshToken(
        @Header("Authorization") authorization:String,
        @Field("grant_type") grantType: String,
        @Field("refresh_token") refreshToken: String,
    ):TokenInfoApiResponse

    @FormUrlEncoded
    @POST
    suspend fun refreshIdToken(
        @Url endpoint:String,
        @HeaderMap headerMap: Map<String, String>,
        @FieldMap fieldMap: Map<String, String>,
    ): Response<TokenInfoApiResponse>
}
