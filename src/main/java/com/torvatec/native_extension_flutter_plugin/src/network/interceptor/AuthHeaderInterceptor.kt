/*
 * Adds a fixed set of headers to every outgoing OkHttp request, then passes the request down the
 * chain. intercept wraps the chain's request in a builder and threads it through nine helpers.
 * Each helper sets one header and returns the same builder, so the innermost call runs first. The
 * access token and gcid come from SettingsPreferenceStorage at call time. The user agent is built
 * from the OS release, brand, widget version and region. One random id per request feeds both
 * correlation headers, and a separate random id becomes the session header.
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

class AuthHeaderInterceptor(
    private val regionManager: RegionManager,
    private val brandManager: BrandManager,
    private val widgetVersionManager: WidgetVersionManager,
    private val settingsPreferenceStorage: SettingsPreferenceStorage
) : Interceptor {
    /**
     * header() replaces any value of the same name already on the builder, so calling a helper
     * twice leaves only the last value.
     */
    fun addBmwCorrelationId(
        request: Request.Builder,
        correlationId: String
    ): Request.Builder {
        return request.header("BMW-Correlation-Id", correlationId)
    }

    fun addSessionId(request: Request.Builder): Request.Builder {
        // A new random UUID is made on every call, so each request carries a different session id.
        return request.header("BMW-Session-ID", UUID.randomUUID().toString())
    }

    fun addAuthorization(request: Request.Builder): Request.Builder {
        // The token is read from storage on every call, so a token updated there is used on the
        // next request.
        return request.header(
            "Authorization",
            "Bearer " + settingsPreferenceStorage.getAccessToken()
        )
    }

    fun addGcid(request: Request.Builder): Request.Builder {
        return request.header("x-gcid", settingsPreferenceStorage.getGcid())
    }

    fun addRequestSource(request: Request.Builder): Request.Builder {
        return request.header("BMW-request-source", "android_widget")
    }

    fun addUserAgent(request: Request.Builder): Request.Builder {
        // The fields are separated by semicolons. For example, release 14, version name 2.1 and
        // code 30 give "android(14);<brand>;2.1(30);<region>;widget". This user agent is the only
        // one of the three that ends with ";widget".
        return request.header(
            "x-user-agent",
            "android(" + Build.VERSION.RELEASE + ");" +
                    brandManager.getBrandName() + ";" +
                    widgetVersionManager.getVersionName() + "(" + widgetVersionManager.getVersionCode() + ");" +
                    regionManager.getRegion().region +
                    ";widget"
        )
    }

    fun addXCorrelationId(
        request: Request.Builder,
        correlationId: String
    ): Request.Builder {
        return request.header("x-correlation-id", correlationId)
    }

    fun addIdentityProvider(request: Request.Builder): Request.Builder {
        return request.header("x-identity-provider", "gcdm")
    }

    fun addWidgetRequest(request: Request.Builder): Request.Builder {
        return request.header("x-widget-request", "widget")
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        // This id is made once and passed to both correlation helpers, so the two headers carry
        // the same value.
        val correlationId = UUID.randomUUID().toString()
        val request = addRequestSource(
            addWidgetRequest(
                addIdentityProvider(
                    addSessionId(
                        addUserAgent(
                            addBmwCorrelationId(
                                addXCorrelationId(
                                    addGcid(
                                        addAuthorization(
                                            chain.request().newBuilder()
                                        )
                                    ),
                                    correlationId
                                ), correlationId
                            )
                        )
                    )
                )
            )
        )
        // build() makes a new Request from the builder, and that request, not the original, goes
        // to the next link.
        return chain.proceed(request.build())
    }
}
