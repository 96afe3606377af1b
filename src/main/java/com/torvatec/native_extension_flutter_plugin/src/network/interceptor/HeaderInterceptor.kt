/*
 * Rewrites each outgoing request so that it carries authorization, account, tracing,
 * client-description and source headers, then passes it down the chain. intercept makes one copy
 * of the request and threads its builder through the add helpers in turn. Each helper sets one
 * header with header(), which replaces any value of that name already on the request. Token and
 * account values are read from settings storage on every request, so a token stored later is used
 * by the next call without rebuilding the interceptor.
 */
package com.torvatec.native_extension_flutter_plugin.src.network.interceptor

import android.os.Build
import authstorage.SettingsPreferenceStorage
import com.torvatec.native_extension_flutter_plugin.src.manager.BrandSelection
import com.torvatec.native_extension_flutter_plugin.src.manager.RegionCapabilities
import com.torvatec.native_extension_flutter_plugin.src.manager.VersionProvider
import java.util.UUID
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

class HeaderInterceptor(
    val regionManager: RegionCapabilities,
    val brandManager: BrandSelection,
    val widgetVersionManager: VersionProvider,
    val settingsPreferenceStorage: SettingsPreferenceStorage
) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        // One UUID per request feeds both correlation headers, so the two always carry the same
        // value.
        val correlationId = UUID.randomUUID().toString()
        var requestBuilder: Request.Builder = chain.request().newBuilder()
        requestBuilder = addAuthorization(requestBuilder)
        requestBuilder = addGcid(requestBuilder)
        requestBuilder = addCorrelationId(requestBuilder,correlationId)
        requestBuilder = addBmwCorrelationId(requestBuilder,correlationId)
        requestBuilder = addUserAgent(requestBuilder)
        requestBuilder = addSessionId(requestBuilder)
        requestBuilder = addIdentityProvider(requestBuilder)
        requestBuilder = addWidgetRequest(requestBuilder)
        requestBuilder = addRequestSource(requestBuilder)

        return chain.proceed(requestBuilder.build())
    }

    fun addBmwCorrelationId(requestBuilder: Request.Builder, correlationId: String): Request.Builder =
        requestBuilder.header("BMW-Correlation-Id", correlationId)

    fun addSessionId(requestBuilder: Request.Builder): Request.Builder {
        // A new UUID is made on each call, so unlike the correlation id it is not shared with
        // another header and differs for every request.
        val sessionId = UUID.randomUUID().toString()
        return requestBuilder.header("BMW-Session-ID", sessionId)
    }

    fun addAuthorization(requestBuilder: Request.Builder): Request.Builder =
        requestBuilder.header("Authorization", "Bearer ${settingsPreferenceStorage.getAccessToken()}")

    fun addGcid(requestBuilder: Request.Builder): Request.Builder =
        requestBuilder.header("x-gcid", settingsPreferenceStorage.getGcid())

    fun addRequestSource(requestBuilder: Request.Builder): Request.Builder =
        requestBuilder.header("BMW-request-source", "android_widget")

    /**
     * Example: Android release 14 with version name 2.1.0 and code 210 gives
     * android(14);brand;2.1.0(210);region, where the brand and region slots are read from the
     * managers at call time.
     */
    fun addUserAgent(requestBuilder: Request.Builder): Request.Builder =
        requestBuilder.header(
            "x-user-agent",
            "android(${Build.VERSION.RELEASE});${brandManager.brandName};${widgetVersionManager.appVersionName}(${widgetVersionManager.appVersionCode});${regionManager.region.region}"
        )

    fun addCorrelationId(requestBuilder: Request.Builder, correlationId: String): Request.Builder =
            requestBuilder.header("x-correlation-id", correlationId)

    fun addIdentityProvider(requestBuilder: Request.Builder): Request.Builder =
        requestBuilder.header("x-identity-provider", "gcdm")

    fun addWidgetRequest(requestBuilder: Request.Builder): Request.Builder =
        requestBuilder.header("x-widget-request", "widget")
}
