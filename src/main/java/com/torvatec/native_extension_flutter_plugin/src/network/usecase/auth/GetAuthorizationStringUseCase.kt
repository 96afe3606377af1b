/*
 * Builds a Retrofit client in the same way as the redirect use case, but without logging. It then
 * sends an id-token based code request through OAuthRemoteProvider.silentlyReauthenticate. The
 * response goes straight to RedirectResponseParser.parseAuthorization, and the returned String is
 * emitted as the flow's single value.
 */
package com.torvatec.native_extension_flutter_plugin.src.network.usecase.auth

import clients.ClientProvider
import com.torvatec.native_extension_flutter_plugin.src.base.BaseUseCase
import com.torvatec.native_extension_flutter_plugin.src.base.flowSingle
import com.torvatec.native_extension_flutter_plugin.src.manager.RedirectResponseParser
import com.torvatec.native_extension_flutter_plugin.src.network.remoteProviders.OAuthRemoteProvider
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class GetAuthorizationStringUseCase constructor(
    private val urlManager: RedirectResponseParser,
    private val innerNetworkOkHttpClientSubmodule: ClientProvider
) : BaseUseCase<GetAuthorizationStringUseCase.Params, String>() {

    data class Params(
        val baseUrl: String,
        val clientId: String,
        val returnUrl: String,
        val scope: String,
        val idToken: String
    )

    override fun buildFlow(params: Params) = flowSingle {
        val retrofit: Retrofit = Retrofit.Builder()
            .baseUrl(params.baseUrl + "/")
            .client(innerNetworkOkHttpClientSubmodule.getAuthenticationClient())
            .addConverterFactory(GsonConverterFactory.create())
            .build()
        val remoteService = retrofit.create(OAuthRemoteProvider::class.java)

        /**
         * Unlike the redirect use case, no code challenge or authorization field is sent. The id
         * token and a fixed authorization_code grant type take their place, along with the same
         * fixed state value.
         */
        val fields  = mapOf(
            "client_id" to params.clientId,
            "redirect_uri" to params.returnUrl,
            "state" to "loginstate",
            "scope" to params.scope,
            "response_type" to "code",
            "id_token" to params.idToken,
            "grant_type" to "authorization_code"
        )
        /**
         * Only fieldMap is passed by name, so every other parameter of silentlyReauthenticate
         * takes its declared default.
         */
        val response = remoteService.silentlyReauthenticate(
            fieldMap = fields
        )
        /**
         * No status check happens here; whatever parseAuthorization returns, for success or error
         * responses, becomes the result.
         */
        urlManager.parseAuthorization(response)
    }
}
