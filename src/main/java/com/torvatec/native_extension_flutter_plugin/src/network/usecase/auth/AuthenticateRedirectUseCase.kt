/*
 * Builds a new Retrofit client on each run from the caller's base URL, using the authentication
 * OkHttp client and Gson conversion, then sends a silent re-authentication call with S256
 * code-challenge fields. A 302 response is handed to RedirectResponseParser, and its String is the
 * single value of the flowSingle flow. Any other status throws ApiException 403.
 */
package com.torvatec.native_extension_flutter_plugin.src.network.usecase.auth

import app.device2.Logger2
import clients.ClientProvider
import com.torvatec.native_extension_flutter_plugin.src.base.BaseUseCase
import com.torvatec.native_extension_flutter_plugin.src.base.flowSingle
import com.torvatec.native_extension_flutter_plugin.src.manager.RedirectResponseParser
import com.torvatec.native_extension_flutter_plugin.src.network.exception.ApiException
import com.torvatec.native_extension_flutter_plugin.src.network.remoteProviders.OAuthRemoteProvider
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class AuthenticateRedirectUseCase constructor(
    private val urlManager: RedirectResponseParser,
    private val widgetLogger: Logger2,
    private val innerNetworkOkHttpClientSubmodule: ClientProvider
) : BaseUseCase<AuthenticateRedirectUseCase.Params, String>() {

    data class Params(
        val baseUrl:String,
        val clientId: String,
        val returnUrl: String,
        val scope: String,
        val authorization: String,
        val codeChallenge: String
    )

    override fun buildFlow(params: Params) = flowSingle {
        val retrofit: Retrofit = Retrofit.Builder()
            .baseUrl(params.baseUrl + "/")
            .also {
                    widgetLogger.logMessage("AuthenticateRedirectUseCase base url is:  ${params.baseUrl}")

            }
            .client(innerNetworkOkHttpClientSubmodule.getAuthenticationClient())
            .addConverterFactory(GsonConverterFactory.create())
            .build()
        val remoteService = retrofit.create(OAuthRemoteProvider::class.java)
        /**
         * The authorization value is sent twice: once in this Cookie header map and again as the
         * "authorization" form field below.
         */
        val cookies = mapOf("Cookie" to "GCDMSSO=${params.authorization}")
        val fields  = mapOf(
            "client_id" to params.clientId,
            "redirect_uri" to params.returnUrl,
            "state" to "loginstate",
            "scope" to params.scope,
            "response_type" to "code",
            "authorization" to params.authorization,
            "code_challenge_method" to "S256",
            "code_challenge" to params.codeChallenge
        )
        val responseCode = remoteService.silentlyReauthenticate(cookies,fields)
        /**
         * Only a 302 redirect counts as success here. Even a 200 falls through to the 403
         * exception.
         */
        if(responseCode.code()==302){
            urlManager.parseCodeFromLocation(responseCode)
        }else{
            throw ApiException(403, "Redirect code 302 not received")
        }

    }
}
