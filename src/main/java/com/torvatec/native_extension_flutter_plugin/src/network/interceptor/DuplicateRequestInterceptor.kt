/*
 * Rejects a request whose full URL, query included, matches one still in flight through this
 * interceptor instance. The map is the only shared state, and the finally block clears the entry
 * whether the call returns or throws.
 */
package com.torvatec.native_extension_flutter_plugin.src.network.interceptor

import app.device2.Logger2
import com.torvatec.native_extension_flutter_plugin.src.network.exception.WidgetException
import java.util.concurrent.ConcurrentHashMap
import okhttp3.Interceptor
import okhttp3.Response

class DuplicateRequestInterceptor(val widgetLogger: Logger2) :
    Interceptor {

    // Keyed by request URL; an entry exists while that request is in flight.
    val inFlightRequests = ConcurrentHashMap<String, Boolean>()

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val requestKey = request.url.toString()

        // putIfAbsent is atomic, so of two concurrent calls on one URL only one proceeds; the
        // other cancels its own call and throws.
        if (inFlightRequests.putIfAbsent(requestKey, true) != null) {
            chain.call().cancel()
            widgetLogger.logMessage(
                "Canceling request because it's already in progress.. $requestKey"
            )
            throw WidgetException.RequestInProgressException(
                Exception("Request already in progress: $requestKey")
            )
        }

        return try {
            chain.proceed(request)
        } finally {
            inFlightRequests.remove(requestKey)
        }
    }
}
