/*
 * Turns any non-2xx response coming back down the chain into a thrown ApiException that carries
 * the HTTP code and status message, logging both first; successful responses pass through
 * untouched.
 */
package com.torvatec.native_extension_flutter_plugin.src.network.interceptor

import com.torvatec.native_extension_flutter_plugin.src.network.exception.ApiException
import app.device2.Logger2
import okhttp3.Interceptor
import okhttp3.Response

class ApiExceptionInterceptor(
    private val widgetLogger: Logger2,
) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())

        // isSuccessful covers only codes 200 to 299, so a 304 or a 401 also throws here.
        if (!response.isSuccessful) {
            val apiException = ApiException(
                response.code,
                response.message
            )

            widgetLogger.logMessage("Error thrown in ApiExceptionInterceptor code = ${response.code}  errorMessage = ${response.message}")
            throw apiException
        }

        return response
    }
}
