/*
 * Adds a bearer access token to each OkHttp request, first getting new tokens when the stored ones
 * are missing or stale. Token state lives in the preference storage: access and refresh tokens, a
 * timestamp in epoch seconds and a lifetime in seconds. Requests through one instance are handled
 * one at a time, so a refresh finishes before the next request reads storage. A failed refresh
 * gets one more attempt chosen by status code, and any other failure is rethrown as a
 * WidgetException.
 */
package com.torvatec.native_extension_flutter_plugin.src.network.interceptor

import authstorage.SettingsPreferenceStorage
import com.torvatec.native_extension_flutter_plugin.src.network.exception.ApiException
import com.torvatec.native_extension_flutter_plugin.src.network.exception.WidgetException
import com.torvatec.native_extension_flutter_plugin.src.network.token.TokenRefresher
import java.net.HttpURLConnection
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import app.device2.Logger2
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import org.threeten.bp.Clock

/**
 * TokenRefreshInterceptor intercepts all requests and include authentication information in them.
 * a) If there is no access token or access token is expired, this interceptor will refresh the authentication
 * b) It will include the authentication information in the request for making an API call.
 */
class TokenRefreshInterceptor(
    private val tokenRefreshService: TokenRefresher,
    private val settingsPreferenceStorage: SettingsPreferenceStorage,
    private val clock: Clock,
    private val widgetLogger: Logger2,
) : Interceptor {

    /**
     * Held for the whole of intercept, including the network call, so concurrent requests through
     * this instance run strictly one after another.
     */
    private val mutex = Mutex()

    /**
     * Checks are made in order: access token, then refresh token, then expiry. The first one that
     * matches decides the result, so only that cause is logged.
     */
    private fun needsTokenRefresh(): Boolean {
        val needsRefresh = when {
            settingsPreferenceStorage.getAccessToken().isEmpty() -> {
                log("empty accessToken detected")
                true
            }

            settingsPreferenceStorage.getRefreshToken().isEmpty() -> {
                log("empty refreshToken detected")
                true
            }

            isAccessTokenExpired() -> true
            else -> false
        }

        return needsRefresh
    }

    /**
     * A missing timestamp counts as expired. For example, a timestamp of 1000, a current time of
     * 4700 and a lifetime of 3600 give 3700 > 3600, so the token is expired; at exactly 3600
     * seconds it is still valid.
     */
    private fun isAccessTokenExpired(): Boolean {
        if (settingsPreferenceStorage.getRefreshTokenTimestamp().isEmpty()) {
            log("empty tokenTimestamp detected")
            return true
        }
        val tokenValiditySinceTimeStamp = clock.instant().epochSecond -
                settingsPreferenceStorage.getRefreshTokenTimestamp().toLong()
        val tokenValidityInSeconds = settingsPreferenceStorage.getRefreshTokenExpiresTimestamp().toLong()

        val isExpired = tokenValiditySinceTimeStamp > tokenValidityInSeconds
        log("accessToken expired: $isExpired")
        return isExpired
    }

    /**
     * runBlocking lets OkHttp's blocking call wait on the suspending mutex, holding the calling
     * thread until the lock is free and the response arrives.
     */
    override fun intercept(chain: Interceptor.Chain): Response {
        return runBlocking {
            mutex.withLock {
                var request = chain.request()
                if (!needsTokenRefresh()) {
                    log("Token is not expired, creating bearer token")
                    // header replaces any Authorization value the request already had.
                    val newRequest = request.newBuilder()
                        .header("Authorization", "Bearer ${settingsPreferenceStorage.getAccessToken()}")
                        .build()
                    return@runBlocking chain.proceed(newRequest)
                }

                log("starting refresh token")
                // No header is added on this path, so the request the refresher returns is sent
                // exactly as it is.
                request = try {
                    // An empty access token leads to full authentication. Otherwise the refresh
                    // token was missing or the token had expired, and a refresh is tried.
                    if (settingsPreferenceStorage.getAccessToken().isEmpty()) {
                        log("AccessToken not found, running 3 step auth...")
                        tokenRefreshService.authenticateRequest(request) as Request
                    } else {
                        log("refresh token with refreshToken")
                        tokenRefreshService.refreshAuthentication(request) as Request
                    }
                } catch (ex: Exception) {
                    widgetLogger.logError("[Auth] TokenRefreshInterceptor", ex)
                    // Only an ApiException carries a status code; any other exception gives null
                    // and falls to the else branch.
                    val error = ex as? ApiException
                    // A 400 or 401 gets one more attempt, and exceptions from that attempt
                    // propagate unwrapped.
                    when (error?.errorCode) {
                        HttpURLConnection.HTTP_BAD_REQUEST -> {
                            log("failed with 400, start refresh token...")
                            tokenRefreshService.refreshAuthentication(request) as Request
                        }

                        HttpURLConnection.HTTP_UNAUTHORIZED -> {
                            // 401 unauthorized
                            log("failed with 401, start 3 step auth...")
                            tokenRefreshService.authenticateRequest(request) as Request
                        }

                        else -> {
                            // Being IOExceptions, these wrappers reach the OkHttp caller as
                            // ordinary call failures.
                            throw when (ex) {
                                is ApiException -> {
                                    val widgetException = WidgetException.WidgetApiException(ex)
                                    log("Widget API exception: \n${ex.cause} \n${ex.message}")
                                    widgetException
                                }

                                else -> {
                                    val widgetException = WidgetException.WidgetSystemError(ex)
                                    log("Widget System Error exception: \n${ex.cause}  \n${ex.message}")
                                    widgetException
                                }
                            }
                        }
                    }
                }
                log("refresh token completed successfully")
                // Sends the request returned by the first attempt, or by the retry after a 400 or
                // 401.
                chain.proceed(request)
            } as Response
        }
    }

    /**
     * Prefixes each message with the [Auth] tag and this class's simple name.
     */
    private fun log(logMessage: String) {
        widgetLogger.logMessage("[Auth] ${TokenRefreshInterceptor::class.simpleName} - $logMessage")
    }
}
