/*
 * Decides for each request how to authorize it from the tokens in settings, and reports every
 * failure as a WidgetException. If a refresh token is stored, the request goes out with the stored
 * access token and, on a 401, goes out once more after TokenRequestRewriter.signRequest. If only
 * gcid and id token exist, the request returned by retryRequest is sent; otherwise it fails as not
 * logged in. runBlocking plus the mutex makes the OkHttp thread wait and lets only one request at
 * a time through this instance, including its network call.
 */
package com.torvatec.native_extension_flutter_plugin.src.network.interceptor

import authstorage.SettingsPreferenceStorage
import com.torvatec.native_extension_flutter_plugin.src.network.exception.ApiException
import com.torvatec.native_extension_flutter_plugin.src.network.exception.WidgetException
import com.torvatec.native_extension_flutter_plugin.src.network.token.TokenRequestRewriter
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import app.device2.Logger2
import okhttp3.Interceptor
import okhttp3.Response

class TokenRefreshInterceptorHK(
    private val tokenRefreshService: TokenRequestRewriter,
    private val settingsPreferenceStorage: SettingsPreferenceStorage,
    private val logger: Logger2
) : Interceptor {
    // Serializes token handling across concurrent requests
    private val mutex = Mutex()

    private fun checkLogInfo(): Boolean {
        return (settingsPreferenceStorage.getGcid().isNotEmpty()
                && settingsPreferenceStorage.getIdToken().isNotEmpty())
    }

    private fun checkRefreshToken(): Boolean {
        return settingsPreferenceStorage.getRefreshToken().isNotEmpty()
    }

    override fun intercept(chain: Interceptor.Chain): Response = runBlocking {
        mutex.withLock {
            val request = chain.request()
            logger.logMessage("TokenRefreshInterceptorHK_request: ${request.url}")
            return@runBlocking try {
                if (checkRefreshToken()) {
                    logger.logMessage("nw_refresh_token exists")
                    val requestBuilder =
                        request.newBuilder().header("Authorization", "Bearer ${settingsPreferenceStorage.getAccessToken()}")
                            .build()

                    val response = chain.proceed(requestBuilder)
                    if (response.code == 401) {
                        logger.logMessage("nw_access_token is expired")
                        // The first response is closed before the chain proceeds again, which
                        // releases its body and connection.
                        response.close()
                        tokenRefreshService.signRequest(requestBuilder).let { chain.proceed(it) }
                    } else {
                        response
                    }
                } else if (checkLogInfo()) {
                    logger.logMessage("nw_access_token does not exist")
                    tokenRefreshService.retryRequest(request).let { chain.proceed(it) }
                } else {
                    logger.logMessage("log info does not exist")
                    throw ApiException(401, "Please log in to the Example App")
                }
            } catch (e: Exception) {
                // Only ApiException keeps its code, through WidgetApiException; other exceptions,
                // such as IOExceptions from proceed, become WidgetSystemError.
                if (e is ApiException) {
                    logger.logMessage("ApiException(${e.errorCode}, ${e.errorMessage})")
                    throw WidgetException.WidgetApiException(e)
                } else {
                    logger.logMessage(e.toString())
                    throw WidgetException.WidgetSystemError(e)
                }
            }.also { logger.logMessage("TokenRefreshInterceptorHK_response: $it") }
        }
    }
}
