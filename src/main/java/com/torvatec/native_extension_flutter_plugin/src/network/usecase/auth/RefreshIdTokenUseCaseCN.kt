/*
 * Refreshes the stored id token through its own HTTP client and reports the outcome to a
 * TokenStateListener. The client and Retrofit instance are built lazily on the first run of
 * onBuild. Each run sends an attestation text plus the refresh token, id token and device id from
 * settings storage. The returned token data is saved; a 401 instead signals login required, token
 * expired and logout, then throws.
 */
package com.torvatec.native_extension_flutter_plugin.src.network.usecase.auth

import authstorage.SettingsPreferenceStorage
import com.torvatec.native_extension_flutter_plugin.src.base.BaseUseCase
import com.torvatec.native_extension_flutter_plugin.src.base.flowSingle
import com.torvatec.native_extension_flutter_plugin.src.manager.StringProvider
import com.torvatec.native_extension_flutter_plugin.src.manager.TokenStateListener
import com.torvatec.native_extension_flutter_plugin.src.model.api.token.TokenInfoApiResponse
import com.torvatec.native_extension_flutter_plugin.src.model.api.token.TokenInfoApiResponseCN
import com.torvatec.native_extension_flutter_plugin.src.network.exception.ApiException
import com.torvatec.native_extension_flutter_plugin.src.network.interceptor.DuplicateRequestInterceptor
import com.torvatec.native_extension_flutter_plugin.src.network.interceptor.HeaderInterceptorCN
import com.torvatec.native_extension_flutter_plugin.src.network.remoteProviders.RemoteAuthProvider
import com.torvatec.native_extension_flutter_plugin.src.network.security.ApproovSdk
import java.net.HttpURLConnection
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.flow.Flow
import app.device2.Logger2
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class RefreshIdTokenUseCaseCN(
    private val attestationProvider: ApproovSdk,
    private val appDataCoordinator: TokenStateListener,
    private val settingsPreferenceStorage: SettingsPreferenceStorage,
    private val uniqueRequestInterceptor: DuplicateRequestInterceptor,
    private val headerInterceptor: HeaderInterceptorCN,
    private val cnEncryptionManager: StringProvider,
    private val logger: Logger2
    ) : BaseUseCase<Unit, TokenInfoApiResponse> () {

    /**
     * OkHttp runs interceptors in the order they are added, so duplicate-request handling sees
     * each call before headers are added; this block runs once.
     */
    private val okHttpClient: OkHttpClient by lazy {
        val clientBuilder = OkHttpClient.Builder()
        clientBuilder.addInterceptor(uniqueRequestInterceptor)
        clientBuilder.addInterceptor(headerInterceptor)

        val timeout = 160L
        val timeUnit = TimeUnit.SECONDS
        // The builder is registered under a tag and the client is created from that same tag, so
        // both strings must match; connect, read and write timeouts are all 160 seconds.
        attestationProvider.registerBuilder("refreshIdTokenClientCNTag", clientBuilder.connectTimeout(timeout, timeUnit).readTimeout(timeout, timeUnit).writeTimeout(timeout,
            timeUnit))
        attestationProvider.createHttpClient("refreshIdTokenClientCNTag")
    }

    /**
     * The host is read from settings only on first access, so a host changed later is not picked
     * up by this instance.
     */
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

        // A null attestation text fails with IllegalArgumentException before any request is sent.
        val attestationToken = requireNotNull(cnEncryptionManager.getText())
        val refreshToken = settingsPreferenceStorage.getRefreshToken()
        val idToken = settingsPreferenceStorage.getIdToken()
        val xSmaccRequestDeviceId = settingsPreferenceStorage.getDeviceId()

        val response = remoteAuthProvider.refreshIdTokenCN(
            loginNonce = attestationToken,
            refreshToken = refreshToken,
            idToken = idToken,
            deviceId = xSmaccRequestDeviceId
        )
        logger.logMessage("refreshIdTokenCN: ${response.code()}")
        // Every status except 401 takes this branch. Retrofit leaves body() null on non-2xx
        // replies, so a 500 ends in IllegalArgumentException rather than ApiException.
        if (response.code() != HttpURLConnection.HTTP_UNAUTHORIZED) {
            val decryptedResponse = requireNotNull(response.body())
            // The cast throws ClassCastException unless the body is a TokenInfoApiResponseCN; its
            // data is saved before becoming the block's result.
            val tokenData = (decryptedResponse as TokenInfoApiResponseCN).data
            appDataCoordinator.onTokenSaved(tokenData)
            tokenData
        } else {
            // The listeners are told of the logout before the caller receives the exception.
            appDataCoordinator.onLoginRequired()
            appDataCoordinator.onTokenExpired()
            appDataCoordinator.onLogout()
            throw ApiException(HttpURLConnection.HTTP_UNAUTHORIZED, "Please log in to My BMW App")
        }
    }
}
