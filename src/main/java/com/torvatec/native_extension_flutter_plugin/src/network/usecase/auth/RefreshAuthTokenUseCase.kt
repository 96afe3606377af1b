/*
 * Builds a one-shot flow that sends a refresh_token grant to an OAuth endpoint and emits the
 * parsed TokenInfoApiResponse. Each run creates a new Retrofit service from the caller's base URL
 * on the authentication client, so the host can differ per call. The refresh token is read from
 * settings storage at that moment.
 */
package com.torvatec.native_extension_flutter_plugin.src.network.usecase.auth

import clients.ClientProvider
import authstorage.SettingsPreferenceStorage
import com.torvatec.native_extension_flutter_plugin.src.base.BaseUseCase
import com.torvatec.native_extension_flutter_plugin.src.base.flowSingle
import com.torvatec.native_extension_flutter_plugin.src.model.api.token.TokenInfoApiResponse
import com.torvatec.native_extension_flutter_plugin.src.network.remoteProviders.OAuthRemoteProvider
import kotlinx.coroutines.flow.Flow
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class RefreshAuthTokenUseCase(
    private val settingsPreferenceStorage: SettingsPreferenceStorage,
    private val innerNetworkOkHttpClientSubmodule: ClientProvider
) :
    BaseUseCase<RefreshAuthTokenUseCase.Params, TokenInfoApiResponse>() {

    override fun buildFlow(params: Params): Flow<TokenInfoApiResponse> {
        return flowSingle {
            // The trailing slash is appended because Retrofit rejects a base URL that does not end
            // with one.
            val oauth = Retrofit.Builder()
                    .baseUrl("${params.baseUrl}/")
                    .client(innerNetworkOkHttpClientSubmodule.getAuthenticationClient())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                    .create(OAuthRemoteProvider::class.java)
            // oAuthConfigBasicAuthUrl is joined after "Basic " without any encoding, so the caller
            // must pass it in the exact form the Authorization value needs.
            oauth.refreshToken(
                    "Basic " + params.oAuthConfigBasicAuthUrl,
                    "refresh_token",
                    settingsPreferenceStorage.getRefreshToken()
            )
        }
    }

    data class Params(
        val baseUrl: String,
        val oAuthConfigBasicAuthUrl: String
    )
}
