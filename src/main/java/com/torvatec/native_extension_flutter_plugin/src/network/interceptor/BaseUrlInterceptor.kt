/*
 * Rewrites each request's host to the API host read from settings at call time. While that stored
 * value contains the invalid-URL marker, it throws a 404 ApiException and sends nothing.
 */
package com.torvatec.native_extension_flutter_plugin.src.network.interceptor

import authstorage.SettingsPreferenceStorage
import com.torvatec.native_extension_flutter_plugin.src.network.exception.ApiException
import app.device2.Logger2
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

class BaseUrlInterceptor(
    private val preferenceStorage: SettingsPreferenceStorage,
    private val widgetLogger: Logger2,
) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response{
        val request = chain.request()
        return if (preferenceStorage.getOmcApiHost().contains("https://invalidURLmyBMW")) {
            widgetLogger.logMessage("invalid URL cancelling request")
            throw ApiException(404,"Incorrect base URL")
        } else {
            chain.proceed(request.withBaseUrl("${preferenceStorage.getOmcApiHost()}/"))
        }
    }

    private fun Request.withBaseUrl(baseUrl: String): Request {
        // Only the host is taken from the stored value, so the request keeps its own scheme, port
        // and path; toHttpUrl throws if the stored value is not an http or https URL.
        val newUrl = url.newBuilder().host(baseUrl.toHttpUrl().host).build()

        return newBuilder().url(newUrl).build()
    }
}
