/*
 * Runs an authorization_code token exchange against a caller-supplied endpoint and emits the token
 * response as a single-value flow. A 401 from that exchange becomes a forced logout. The listener
 * is told that login is required, that the token expired and that the user logged out. The stored
 * tokens are then sent to a global delete call on the backend service, and an ApiException with
 * code 401 is thrown.
 */
package com.torvatec.native_extension_flutter_plugin.src.network.usecase.auth

import app.device2.Logger2 as WidgetLogger
import authstorage.SettingsPreferenceStorage
import clients.ClientProvider
import com.torvatec.native_extension_flutter_plugin.src.base.BaseUseCase
import com.torvatec.native_extension_flutter_plugin.src.base.flowSingle
import com.torvatec.native_extension_flutter_plugin.src.manager.TokenStateListener
import com.torvatec.native_extension_flutter_plugin.src.model.api.token.TokenInfoApiResponse
import com.torvatec.native_extension_flutter_plugin.src.network.exception.ApiException
import com.torvatec.native_extension_flutter_plugin.src.network.remoteProviders.OAuthRemoteProvider
import com.torvatec.native_extension_flutter_plugin.src.network.remoteProviders.RemoteAuthProvider
import kotlinx.coroutines.flow.Flow
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Exchanges an authorization code for tokens at the given token endpoint.
 */
class RefreshIdTokenUseCase(
    private val appDataCoordinator: TokenStateListener,
    private val settingsPreferenceStorage: SettingsPreferenceStorage,
    private val widgetLogger: WidgetLogger,
    private val innerNetworkOkHttpClientSubmodule: ClientProvider,
    ) : BaseUseCase<RefreshIdTokenUseCase.Params, TokenInfoApiResponse>() {

    /**
     * This is built on first access, which only happens on the 401 path, so the backend host is
     * read from storage then rather than at construction.
     */
    private val internalBMWRetrofitClient: Retrofit by lazy {
        Retrofit.Builder().baseUrl(settingsPreferenceStorage.getOmcApiHost())
                .client(innerNetworkOkHttpClientSubmodule.getBackendClient())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
    }

    private val remoteAuthProvider: RemoteAuthProvider by lazy {
        internalBMWRetrofitClient.create(RemoteAuthProvider::class.java)
    }

    override fun buildFlow(params: Params): Flow<TokenInfoApiResponse> = flowSingle {
        widgetLogger.logMessage("[Auth] ${this@RefreshIdTokenUseCase::class.simpleName} - token endpoint is ${params.tokenEndpoint}")

        // A new client is built on every call because the base URL comes from params. The slash is
        // appended because Retrofit requires base URLs to end with one.
        val oauthClient = Retrofit.Builder()
                .baseUrl("${params.tokenEndpoint}/")
                .client(innerNetworkOkHttpClientSubmodule.getAuthenticationClient())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(OAuthRemoteProvider::class.java)

        // The state field is a fixed literal, and the Cookie header carries params.authorization
        // under the name GCDMSSO.
        val response = oauthClient.refreshIdToken(
                endpoint = params.tokenEndpoint,
                headerMap = mapOf("Authorization" to "Basic ${params.basicAuthString}", "Cookie" to "GCDMSSO=${params.authorization}"),
                fieldMap = mapOf("redirect_uri" to params.returnUrl, "state" to "loginstate", "grant_type" to "authorization_code", "code" to params.openIdCode, "code_verifier" to params.codeVerifier)
        )

        // Every status other than 401, including other error codes, goes through requireNotNull. A
        // missing body there fails with IllegalArgumentException instead of ApiException.
        if (response.code() != 401) {
            requireNotNull(response.body())
        } else {
            // Unauthorized: clear the session state and revoke the stored tokens before asking for a new login
            widgetLogger.logInfo("[Auth] ${this@RefreshIdTokenUseCase::class.simpleName} - failed to refresh ${response.code()}")
            appDataCoordinator.onLoginRequired()
            appDataCoordinator.onTokenExpired()
            appDataCoordinator.onLogout()
            // The delete request completes before the throw, so the tokens are revoked even though
            // the flow then fails.
            remoteAuthProvider.deleteTokenGlobal(
                mapOf(
                    "x-refresh-token" to settingsPreferenceStorage.getRefreshToken(),
                    "x-access-token" to settingsPreferenceStorage.getAccessToken(),
                )
            )
            throw(ApiException(401, "Please log in to Acme Drive"))
        }
    }

    data class Params(
        val tokenEndpoint: String,
        val basicAuthString: String,
        val returnUrl: String,
        val authorization: String,
        val openIdCode: String,
        val codeVerifier: String,
    )
}
