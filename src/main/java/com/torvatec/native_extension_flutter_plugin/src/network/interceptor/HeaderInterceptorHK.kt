/*
 * Stamps every outgoing request with identity, tracing and client headers before proceeding,
 * reading gcid, brand, version and region fresh on each call. Unlike HeaderInterceptorCN, it sets
 * no Authorization header, and its user agent ends at the region with no widget suffix. The
 * correlation id is new for each request, while the session id is kept in settings and shared by
 * all later requests.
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

class HeaderInterceptorHK(
    private val regionManager: RegionCapabilities,
    private val brandManager: BrandSelection,
    private val widgetVersionManager: VersionProvider,
    private val settingsPreferenceStorage: SettingsPreferenceStorage
) : Interceptor {

    private fun Request.Builder.addBmwCorrelationId(correlationId: String) =
        header("BMW-Correlation-Id", correlationId)

    // Reuses the stored session id, creating and storing one when none exists
    private fun Request.Builder.addSessionId(): Request.Builder {
        // An empty stored value counts as missing, so once the value is cleared to an empty
        // string, the next request starts a new session.
        val sessionId = settingsPreferenceStorage.getCustomSessionId().takeIf { it.isNotEmpty() }
            ?: UUID.randomUUID().toString().also {
                settingsPreferenceStorage.setCustomSessionId(it)
            }

        return header("BMW-Session-ID", sessionId)
    }

    private fun Request.Builder.addGcid() = header("x-gcid", settingsPreferenceStorage.getGcid())

    private fun Request.Builder.addRequestSource() = header("BMW-request-source", "android_widget")

    private fun Request.Builder.addUserAgent() = this.header(
        "x-user-agent",
        "android(${Build.VERSION.RELEASE});" +
                "${brandManager.getBrandName()};" +
                "${widgetVersionManager.getAppVersionName()}(${widgetVersionManager.getAppVersionCode()});" +
                "${regionManager.getRegion().region}"
    )

    private fun Request.Builder.addXCorrelationId(correlationId: String) =
        header("x-correlation-id", correlationId)

    private fun Request.Builder.addIdentityProvider() =
        header("x-identity-provider", "gcdm")

    private fun Request.Builder.addWidgetRequest() =
        header("x-widget-request", "widget")

    override fun intercept(chain: Interceptor.Chain): Response  {
        // Both correlation headers get this one id, so they match within a single request.
        val correlationId = UUID.randomUUID().toString()
        return chain.request().newBuilder()
            .addGcid()
            .addXCorrelationId(correlationId)
            .addBmwCorrelationId(correlationId)
            .addUserAgent()
            .addSessionId()
            .addIdentityProvider()
            .addWidgetRequest()
            .addRequestSource()
            .let { chain.proceed(it.build()) }
    }
}
