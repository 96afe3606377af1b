/*
 * Refreshes the access token by sending the stored refresh token, the device id and a nonce from
 * the string provider through a lazily built Retrofit client. The OkHttp client is registered with
 * the attestation provider under a fixed name and then created by that name. On a 401, fetchToken
 * fires the login-required, token-expired and logout callbacks and throws. Otherwise it passes the
 * response body to onTokenSaved and emits it.
 */
package com.torvatec.native_extension_flutter_plugin.src.network.usecase.auth

import com.torvatec.native_extension_flutter_plugin.src.base.BaseUseCase
import com.torvatec.native_extension_flutter_plugin.src.base.flowSingle
import com.torvatec.native_extension_flutter_plugin.src.manager.StringProvider
import com.torvatec.native_extension_flutter_plugin.src.manager.TokenStateListener
import com.torvatec.native_extension_flutter_plugin.src.model.api.token.TokenInfoApiResponse
import com.torvatec.native_extension_flutter_plugin.src.network.exception.ApiException
import com.torvatec.native_extension_flutter_plugin.src.network.interceptor.DuplicateRequestInterceptor
import com.torvatec.native_extension_flutter_plugin.src.network.interceptor.HeaderInterceptorHK
import com.torvatec.native_extension_flutter_plugin.src.network.remoteProviders.RemoteAuthProvider
import com.torvatec.native_extension_flutter_plugin.src.network.security.ApproovSdk
import app.device2.Logger2
import authstorage.SettingsPreferenceStorage
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.flow.Flow
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class RefreshTokenUseCaseCN(
    private val attestationProvider: ApproovSdk,
    private val appDataCoordinator: TokenStateListener,
    private val settingsPreferenceStorage: SettingsPreferenceStorage,
    private val cnEncryptionManager: StringProvider,
    private val uniqueRequestInterceptor: DuplicateRequestInterceptor,
    private val headerInterceptor: HeaderInterceptorHK,
    private val logger: Logger2
) : BaseUseCase<Unit, TokenInfoApiResponse>() {

    /**
     * Built once, on first access to retrofit. registerBuilder must run before createHttpClient,
     * and both must use the same name "authClientCNTag", because the client is looked up by that
     * name.
     */
    private val okHttpClient: OkHttpClient by lazy {
        attestationProvider.registerBuilder(
            name = "authClientCNTag",
            builder = OkHttpClient.Builder().apply {
                // Application interceptors run in the order they are added, so the translating
                // interceptor below sees the request as the two earlier interceptors left it.
                addInterceptor(uniqueRequestInterceptor)
                addInterceptor(headerInterceptor)
                // Sets header "x" to the correlation id as translated by the encryption manager
                addInterceptor(object : Interceptor {
                    override fun intercept(chain: Interceptor.Chain): Response {
                        val request = chain.request()
                        // A missing correlation header is translated as an empty string, and a
                        // null translation gives an empty "x" header, so the request still
                        // proceeds.
                        val headerValue = request.header("x-correlation-id").orEmpty()
                        val translatedHeader = cnEncryptionManager.translate(headerValue)
                        val newRequest = request.newBuilder()
                            .header("x", translatedHeader.orEmpty())
                            .build()
                        return chain.proceed(newRequest)
                    }
                })
            }
                .connectTimeout(160L, TimeUnit.SECONDS)
                .readTimeout(160L, TimeUnit.SECONDS)
                .writeTimeout(160L, TimeUnit.SECONDS)
        )
        attestationProvider.createHttpClient(name = "authClientCNTag")
    }

    /**
     * The base URL is read only when this lazy value is first used, so a later host change in
     * settings does not reach this instance.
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
        // requireNotNull throws IllegalArgumentException before any request is sent if the string
        // provider returns null.
        val tokenRequest = remoteEndPoint.refreshTokenCN(
            loginNonce = requireNotNull(cnEncryptionManager.getText()),
            deviceId = settingsPreferenceStorage.getDeviceId(),
            grantType = "refresh_token",
            refreshToken = settingsPreferenceStorage.getRefreshToken()
        )

        logger.logMessage("refreshTokenCN: ${tokenRequest.code()}")
        // Only 401 counts as a lost login. The three callbacks run in this order before the
        // ApiException reaches the collector.
        if (tokenRequest.code() == 401) {
            appDataCoordinator.onLoginRequired()
            appDataCoordinator.onTokenExpired()
            appDataCoordinator.onLogout()
            throw ApiException(
                errorCode = tokenRequest.code(),
                errorMessage = "Please log in to Velora Drive"
            )
        } else {
            // Every other code lands here. Retrofit returns a null body for non-2xx responses, so
            // a 500, for example, throws IllegalArgumentException and onTokenSaved is never
            // called.
            val tokenInfo = requireNotNull(tokenRequest.body())
            appDataCoordinator.onTokenSaved(tokenInfo)
            tokenInfo
        }
    }
}
