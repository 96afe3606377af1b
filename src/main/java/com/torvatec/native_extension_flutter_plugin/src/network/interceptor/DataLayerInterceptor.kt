/*
 * Passes each request on unchanged and rethrows IOExceptions as they are, but wraps any other
 * Throwable raised further down the chain in a DataLayerException.
 */
package com.torvatec.native_extension_flutter_plugin.src.network.interceptor

import com.torvatec.native_extension_flutter_plugin.src.network.exception.DataLayerException
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response

class DataLayerInterceptor() : Interceptor {


    override fun intercept(chain: Interceptor.Chain): Response {
        var response: Response
        try {
            response = chain.proceed(chain.request())
        } catch (e: Throwable) {
            throw if (e is IOException) e else DataLayerException(e)
        }
        return response
    }
}
