/*
 * Refreshes the id token for this region through a lazily built, tagged HTTP client, sending only
 * the stored refresh and id tokens. No attestation text or device id is sent. A non-401 reply's
 * token data is saved through the TokenStateListener and returned. A 401 runs the login-required,
 * token-expired and logout callbacks in that order, then throws ApiException.
 */
package com.torvatec.native_extension_flutter_plugin.src.network.usecase.auth

import authstorage.SettingsPreferenceStorage
import com.torvatec.native_extension_flutter_plugin.src.base.BaseUseCase
import com.torvatec.native_extension_flutter_plugin.src.base.flowSingle
import com.torvatec.native_extension_flutter_plugin.src.manager.TokenStateListener
import com.torvatec.native_extension_flutter_plugin.src.model.api.token.TokenInfoApiResponse
import com.torvatec.native_extension_flutter_plugin.src.model.api.token.TokenInfoApiResponseCN
import com.torvatec.native_extension_flutter_plugin.src.network.exception.ApiException
import com.torvatec.native_extension_flutter_plugin.src.network.interceptor.DuplicateRequestInterceptor
import com.torvatec.native_extension_flutter_plugin.src.network.interceptor.HeaderInterceptor
import com.torvatec.native_extension_flutter_plugin.src.network.remoteProviders.RemoteAuthProvider
import com.torvatec.native_extension_flutter_plugin.src.network.security.ApproovSdk
import java.net.HttpURLConnection
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.flow.Flow
import app.device2.Logger2
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class RefreshIdTokenUseCaseHK(
    private val attestationProvider: ApproovSdk,
    private val appDataCoordinator: TokenStateListener,
    private val settingsPreferenceStorage: SettingsPreferenceStorage,
    private val uniqueRequestInterceptor: DuplicateRequestInterceptor,
    private val headerInterceptor: HeaderInterceptor,
    private val logger: Logger2,
    ) : BaseUseCase<Unit, TokenInfoApiResponse> () {

    private val okHttpClient: OkHttpClient by lazy {
        val clientBuilder = OkHttpClient.Builder()
        clientBuilder.addInterceptor(uniqueRequestInterceptor)
        // Interceptors run in insertion order, so duplicate-request filtering precedes header
        // injection.
        clientBuilder.addInterceptor(headerInterceptor)

        val timeout = 160L
        val timeUnit = TimeUnit.SECONDS
        // The client comes from the attestation provider by the same tag the builder was
        // registered under; each timeout is 160 seconds.
        attestationProvider.registerBuilder("refreshIdTokenClientHKTag", clientBuilder.connectTimeout(timeout, timeUnit).readTimeout(timeout, timeUnit).writeTimeout(timeout,
            timeUnit))
        attestationProvider.createHttpClient("refreshIdTokenClientHKTag")
    }

    private val retrofit: Retrofit by lazy {
        Retrofit.Builder()
            .baseUrl(settingsPreferenceStorage.getOmcApiHost())
            .client(okHttpClient)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
    }

    override fun buildFlow(params: Unit): Flow<TokenInfoApiResponse> {
        return onBuild(params)
    }

    /**
     * Refreshes the id token; a 401 response logs the user out.
     */
    fun onBuild(params: Unit): Flow<TokenInfoApiResponse> = flowSingle {
        val remoteAuthProvider = retrofit.create(RemoteAuthProvider::class.java)

        val refreshToken = settingsPreferenceStorage.getRefreshToken()
        val idToken = settingsPreferenceStorage.getIdToken()

        val response = remoteAuthProvider.refreshIdTokenHK(refreshToken = refreshToken, idToken = idToken)
        logger.logMessage("refreshIdTokenHK: ${response.code()}")
        // Any status but 401 lands here; non-2xx replies carry a null body in Retrofit, so
        // requireNotNull throws IllegalArgumentException for them.
        if (response.code() != HttpURLConnection.HTTP_UNAUTHORIZED) {
            val decryptedResponse = requireNotNull(response.body())
            // A body of another type makes this cast throw ClassCastException.
            val tokenData = (decryptedResponse as TokenInfoApiResponseCN).data
            appDataCoordinator.onTokenSaved(tokenData)
            tokenData
        } else {
            appDataCoordinator.onLoginRequired()
            appDataCoordinator.onTokenExpired()
            appDataCoordinator.onLogout()
            throw ApiException(HttpURLConnection.HTTP_UNAUTHORIZED, "Please log in to My BMW App")
        }
    }
}
