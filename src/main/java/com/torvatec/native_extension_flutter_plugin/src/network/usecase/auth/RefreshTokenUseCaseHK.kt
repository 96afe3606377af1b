/*
 * Refreshes the access token by sending only the grant type and the stored refresh token through a
 * lazily built Retrofit client. The OkHttp client is registered with the attestation provider
 * under its own name and then created by that name. A 401 response triggers the login-required,
 * token-expired and logout callbacks and then throws. Any other response must carry a body, which
 * is saved through onTokenSaved and emitted.
 */
package com.torvatec.native_extension_flutter_plugin.src.network.usecase.auth

import com.torvatec.native_extension_flutter_plugin.src.base.BaseUseCase
import com.torvatec.native_extension_flutter_plugin.src.base.flowSingle
import com.torvatec.native_extension_flutter_plugin.src.manager.TokenStateListener
import com.torvatec.native_extension_flutter_plugin.src.model.api.token.TokenInfoApiResponse
import com.torvatec.native_extension_flutter_plugin.src.network.exception.ApiException
import com.torvatec.native_extension_flutter_plugin.src.network.interceptor.DuplicateRequestInterceptor
import com.torvatec.native_extension_flutter_plugin.src.network.interceptor.HeaderInterceptor
import com.torvatec.native_extension_flutter_plugin.src.network.remoteProviders.RemoteAuthProvider
import com.torvatec.native_extension_flutter_plugin.src.network.security.ApproovSdk
import app.device2.Logger2
import authstorage.SettingsPreferenceStorage
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.flow.Flow
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class RefreshTokenUseCaseHK(
    private val attestationProvider: ApproovSdk,
    private val appDataCoordinator: TokenStateListener,
    private val settingsPreferenceStorage: SettingsPreferenceStorage,
    private val uniqueRequestInterceptor: DuplicateRequestInterceptor,
    private val headerInterceptor: HeaderInterceptor,
    private val logger: Logger2
) : BaseUseCase<Unit, TokenInfoApiResponse>() {

    /**
     * Built once, on first access to retrofit. registerBuilder must come before createHttpClient,
     * with the same name "authClientHKTag" in both calls. The interceptors run in the order added,
     * and each timeout is 160 seconds.
     */
    private val okHttpClient: OkHttpClient by lazy {
        attestationProvider.registerBuilder(
            name = "authClientHKTag",
            builder = OkHttpClient.Builder()
                .addInterceptor(uniqueRequestInterceptor)
                .addInterceptor(headerInterceptor)
                .connectTimeout(160L, TimeUnit.SECONDS)
                .readTimeout(160L, TimeUnit.SECONDS)
                .writeTimeout(160L, TimeUnit.SECONDS)
        )
        attestationProvider.createHttpClient(name = "authClientHKTag")
    }

    /**
     * The host is read from settings only on first use and then cached, so later changes to it are
     * not seen here.
     */
    private val retrofit: Retrofit by lazy {
        Retrofit.Builder()
            .baseUrl(settingsPreferenceStorage.getOmcApiHost())
            .client(okHttpClient)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
    }

    override fun buildFlow(params: Unit): Flow<TokenInfoApiResponse> {
        return fetchToken(params)
    }

    fun fetchToken(params: Unit): Flow<TokenInfoApiResponse> = flowSingle {
        val remoteEndPoint = retrofit.create(RemoteAuthProvider::class.java)
        // A new service proxy is created on each call, but it reuses the single cached Retrofit
        // instance and client.
        val tokenRequest = remoteEndPoint.refreshTokenHK(
            grantType = "refresh_token",
            refreshToken = settingsPreferenceStorage.getRefreshToken()
        )

        logger.logMessage("refreshTokenHK: ${tokenRequest.code()}")
        // Only 401 is treated as an expired login. The callbacks fire in this order, then
        // ApiException carries the code to the collector.
        if (tokenRequest.code() == 401) {
            appDataCoordinator.onLoginRequired()
            appDataCoordinator.onTokenExpired()
            appDataCoordinator.onLogout()
            throw ApiException(
                errorCode = tokenRequest.code(),
                errorMessage = "Please log in to Velora Drive"
            )
        } else {
            // For non-2xx codes other than 401, Retrofit's body is null, so requireNotNull throws
            // IllegalArgumentException and nothing is saved.
            val tokenInfo = requireNotNull(tokenRequest.body())
            appDataCoordinator.onTokenSaved(tokenInfo)
            tokenInfo
        }
    }
}
