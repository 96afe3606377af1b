/*
 * Stamps every outgoing OkHttp request with authorization, identity, correlation and
 * client-description headers, then forwards it. intercept chains private helpers that each set one
 * header on a shared Request.Builder and return it. The helpers apply from the innermost call
 * outward, starting with Authorization. The access token and gcid are read from
 * SettingsPreferenceStorage on each request. The correlation id is generated once per request and
 * used for two headers, while the session header gets its own fresh random id.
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

class DefaultHeaderInterceptor constructor(
    private val regionManager: RegionManager,
    private val brandManager: BrandManager,
    private val widgetVersionManager: WidgetVersionManager,
    private val settingsPreferenceStorage: SettingsPreferenceStorage
) : Interceptor {
    private fun addBmwCorrelationId(request: Request.Builder, correlationId: String): Request.Builder {
        return request.header("BMW-Correlation-Id", correlationId)
    }

    private fun addSessionId(request: Request.Builder): Request.Builder {
        // The id is random on each call, so the session id changes with every request.
        return request.header("BMW-Session-ID", UUID.randomUUID().toString())
    }

    private fun addAuthorization(request: Request.Builder): Request.Builder {
        // The token is fetched on each request, so a value updated in storage applies without
        // rebuilding the interceptor.
        return request.header("Authorization", "Bearer ${settingsPreferenceStorage.getAccessToken()}")
    }

    private fun addGcid(request: Request.Builder): Request.Builder {
        return request.header("x-gcid", settingsPreferenceStorage.getGcid())
    }

    private fun addRequestSource(request: Request.Builder): Request.Builder {
        return request.header("BMW-request-source", "android_widget")
    }

    private fun addUserAgent(request: Request.Builder): Request.Builder {
        // The value ends with the region and has no trailing ";widget" segment. For example,
        // release 13 with version 1.4 and code 12 yields "android(13);<brand>;1.4(12);<region>".
        return request.header("x-user-agent", "android(${ Build.VERSION.RELEASE });"
                    + "${brandManager.getBrandName()};"
                    + "${ widgetVersionManager.getVersionName() }(${ widgetVersionManager.getVersionCode() });"
                    + "${ regionManager.getRegion().region}")
    }

    private fun addXCorrelationId(request: Request.Builder, correlationId: String): Request.Builder {
        return request.header("x-correlation-id", correlationId)
    }

    private fun addIdentityProvider(request: Request.Builder): Request.Builder {
        return request.header("x-identity-provider","gcdm")
    }

    private fun addWidgetRequest(request: Request.Builder): Request.Builder {
        return request.header("x-widget-request","widget")
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val correlationId = UUID.randomUUID().toString()
        // Because header() overwrites, any header of the same name already on the incoming request
        // is replaced by these values.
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
                                    ), correlationId),
                                correlationId
                            )
                        )
                    )
                )
            )
        )
        // proceed hands the rebuilt request to the next interceptor or the network and returns its
        // response.
        return chain.proceed(request.build())
    }

}
