/*
 * Adds session, gcid, correlation and client headers to outgoing OkHttp requests, with no
 * Authorization header. The session header is read from SettingsPreferenceStorage rather than made
 * fresh each time. A new id is created and saved only when storage holds an empty value, so the
 * same id carries across requests. intercept builds the request through nested helpers, innermost
 * first, each setting one header on the same builder. One correlation id per request is shared by
 * both correlation headers.
 */
package com.torvatec.native_extension_flutter_plugin.src.network.interceptor

import android.os.Build
import auth.storage.SettingsPreferenceStorage
import com.torvatec.native_extension_flutter_plugin.src.manager.BrandManager
import com.torvatec.native_extension_flutter_plugin.src.manager.RegionManager
import com.torvatec.native_extension_flutter_plugin.src.manager.WidgetVersionManager
import java.util.UUID
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

class SessionHeaderInterceptor (
    private val regionManager: RegionManager,
    private val brandManager: BrandManager,
    private val widgetVersionManager: WidgetVersionManager,
    private val settingsPreferenceStorage: SettingsPreferenceStorage
) : Interceptor {
    private fun addBmwCorrelationId(request: Request.Builder, correlationId: String): Request.Builder {
        return request.header("BMW-Correlation-Id", correlationId)
    }

    private fun addSessionId(request: Request.Builder): Request.Builder {
        // takeIf turns an empty stored id into null, so the elvis branch below generates a new
        // one.
        val oldSessionId = settingsPreferenceStorage.sessionId.takeIf { it.isNotEmpty() }
        // A new session id is stored so that later requests reuse it
        val sessionId = oldSessionId ?: UUID.randomUUID().toString().apply {
            // apply returns the new UUID string itself after saving it, so sessionId holds exactly
            // the value that was stored.
            settingsPreferenceStorage.setCustomSessionId(this)
        }
        return request.header("BMW-Session-ID", sessionId)
    }

    private fun addGcid(request: Request.Builder): Request.Builder {
        return request.header("x-gcid", settingsPreferenceStorage.getGcid())
    }

    private fun addRequestSource(request: Request.Builder): Request.Builder {
        return request.header("BMW-request-source", "android_widget")
    }

    private fun addUserAgent(request: Request.Builder): Request.Builder {
        // This follows the same layout as the other user agents, without a trailing ";widget". For
        // example: "android(12);<brand>;3.0(5);<region>".
        return request.header(
            "x-user-agent",
            "android(" + Build.VERSION.RELEASE + ");" +
                    brandManager.getBrandName() + ";" +
                    widgetVersionManager.getVersionName() + "(" + widgetVersionManager.getVersionCode() + ");" +
                    regionManager.getRegion().region
        )
    }

    private fun addXCorrelationId(
        request: Request.Builder,
        correlationId: String
    ): Request.Builder {
        return request.header("x-correlation-id", correlationId)
    }

    private fun addIdentityProvider(request: Request.Builder): Request.Builder {
        return request.header("x-identity-provider", "gcdm")
    }

    private fun addWidgetRequest(request: Request.Builder): Request.Builder {
        return request.header("x-widget-request", "widget")
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        // This id is generated per call, unlike the session id, so each request gets a distinct
        // correlation id, sent in both correlation headers.
        val correlationId = UUID.randomUUID().toString()
        val request = addRequestSource(
            addWidgetRequest(
                addIdentityProvider(
                    addSessionId(
                        addUserAgent(
                            addBmwCorrelationId(
                                addXCorrelationId(
                                    addGcid(
                                            chain.request().newBuilder()
                                    ),
                                    correlationId
                                ), correlationId
                            )
                        )
                    )
                )
            )
        )
        // The modified request, not the original, is forwarded down the chain.
        return chain.proceed(request.build())
    }
}
