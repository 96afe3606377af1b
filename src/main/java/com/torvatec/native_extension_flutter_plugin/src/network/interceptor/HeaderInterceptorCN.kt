/*
 * Adds a fixed set of identity, tracing and client headers to every outgoing request, then
 * proceeds with the rebuilt request. Values such as the access token, gcid, brand, version and
 * region are read from the injected providers on each call, so a change in storage applies from
 * the next request on. A new correlation id and a new session id are generated for each request.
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

class HeaderInterceptorCN(
    private val regionManager: RegionCapabilities,
    private val brandManager: BrandSelection,
    private val widgetVersionManager: VersionProvider,
    private val settingsPreferenceStorage: SettingsPreferenceStorage
) : Interceptor {

    private fun Request.Builder.addBmwCorrelationId(correlationId: String) =
        header("BMW-Correlation-Id", correlationId)

    /**
     * Unlike HeaderInterceptorHK, this session id is never stored, so every request carries a
     * different one.
     */
    private fun Request.Builder.addSessionId(): Request.Builder {
        val sessionId = UUID.randomUUID().toString()
        return header("BMW-Session-ID", sessionId)
    }

    private fun Request.Builder.addAuthorization() =
        header("Authorization", "Bearer ${settingsPreferenceStorage.getAccessToken()}")

    private fun Request.Builder.addGcid() = header("x-gcid", settingsPreferenceStorage.getGcid())

    private fun Request.Builder.addRequestSource() = header("BMW-request-source", "android_widget")

    private fun Request.Builder.addUserAgent(): Request.Builder {
        // Example: release 14, brand name B, version 3.1.0 with code 310 and region CN give
        // android(14);B;3.1.0(310);CN;widget.
        val userAgent = "android(${Build.VERSION.RELEASE});" +
                "${brandManager.getBrandName()};" +
                "${widgetVersionManager.getAppVersionName()}(${widgetVersionManager.getAppVersionCode()});" +
                "${regionManager.getRegion().region};widget"

        return header("x-user-agent", userAgent)
    }

    private fun Request.Builder.addXCorrelationId(correlationId: String) =
        header("x-correlation-id", correlationId)

    private fun Request.Builder.addIdentityProvider() =
        header("x-identity-provider", "gcdm")

    private fun Request.Builder.addWidgetRequest() =
        header("x-widget-request", "widget")

    override fun intercept(chain: Interceptor.Chain): Response  {
        // One id feeds both correlation headers, so the two always match within a request; header
        // replaces any earlier value of the same name.
        val correlationId = UUID.randomUUID().toString()
        return chain.request().newBuilder()
            .addAuthorization()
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
