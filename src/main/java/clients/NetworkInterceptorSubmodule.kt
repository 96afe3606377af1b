/*
 * Gives out the interceptors by concrete type, one getter each, so callers can pick the ones a
 * client needs. The header interceptor comes in three forms: a default one, a CN one and an HK
 * one.
 */
package clients

import com.torvatec.native_extension_flutter_plugin.src.network.interceptor.ApiExceptionInterceptor
import com.torvatec.native_extension_flutter_plugin.src.network.interceptor.BaseUrlInterceptor
import com.torvatec.native_extension_flutter_plugin.src.network.interceptor.DataLayerInterceptor
import com.torvatec.native_extension_flutter_plugin.src.network.interceptor.DuplicateRequestInterceptor
import com.torvatec.native_extension_flutter_plugin.src.network.interceptor.HeaderInterceptor
import com.torvatec.native_extension_flutter_plugin.src.network.interceptor.HeaderInterceptorCN
import com.torvatec.native_extension_flutter_plugin.src.network.interceptor.HeaderInterceptorHK

interface NetworkInterceptorSubmodule {
    fun getDataLayerInterceptor(): DataLayerInterceptor
    fun getHeaderInterceptorCN(): HeaderInterceptorCN
    fun getHeaderInterceptorHK(): HeaderInterceptorHK
    /**
     * The getter's name speaks of errors, but the type it returns is ApiExceptionInterceptor.
     */
    fun getErrorInterceptor(): ApiExceptionInterceptor
    fun getDuplicateRequestInterceptor(): DuplicateRequestInterceptor
    fun getHeaderInterceptor(): HeaderInterceptor
    fun getBaseUrlInterceptor(): BaseUrlInterceptor
}
