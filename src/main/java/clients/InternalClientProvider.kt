/*
 * Builds two OkHttp clients at construction, one for authentication and one for the internal
 * backend, and returns those same instances from the ClientProvider getters. Each client is built
 * the same way as in the external factory. Interceptors are added in order, 160-second timeouts
 * are set, and the builder is registered with the attestation provider under a tag. The client is
 * then taken back from the provider by that tag.
 */
package clients

import com.torvatec.native_extension_flutter_plugin.src.network.security.ApproovSdk
import java.util.concurrent.TimeUnit
import okhttp3.Interceptor
import okhttp3.OkHttpClient

/**
 * This is a provider which vends different clients for internal use (i.e. for Authentication and the internal backend)
 */
class InternalClientProvider(
    private val attestationProvider: ApproovSdk,
    networkInterceptorSubmodule: NetworkInterceptorSubmodule
) : ClientProvider {

    /**
     * Only the duplicate-request and data layer interceptors run on authentication requests. No
     * base URL, header or error interceptor is added.
     */
    private val internalAuthenticationClient: OkHttpClient = createClient(
        "internalOkHttpClientForAuthenticationTag",
        networkInterceptorSubmodule.getDuplicateRequestInterceptor(),
        networkInterceptorSubmodule.getDataLayerInterceptor()
    )

    /**
     * The error interceptor is added last, so on the response path it runs before the data layer
     * interceptor and the others.
     */
    private val internalBackendClient: OkHttpClient = createClient(
        "internalBMWBackendClientTag",
        networkInterceptorSubmodule.getBaseUrlInterceptor(),
        networkInterceptorSubmodule.getDuplicateRequestInterceptor(),
        networkInterceptorSubmodule.getHeaderInterceptorCN(),
        networkInterceptorSubmodule.getDataLayerInterceptor(),
        networkInterceptorSubmodule.getErrorInterceptor()
    )

    /**
     * All interceptors and timeouts go onto the builder before it is registered. The client is
     * then requested under the same builderName.
     */
    fun createClient(builderName: String, vararg interceptors: Interceptor): OkHttpClient {
        val clientBuilder = OkHttpClient.Builder()
        interceptors.forEach {
            clientBuilder.addInterceptor(it)
        }
        val timeoutSeconds: Long = 160
        clientBuilder.connectTimeout(timeoutSeconds, TimeUnit.SECONDS)
            .readTimeout(timeoutSeconds, TimeUnit.SECONDS)
            .writeTimeout(timeoutSeconds, TimeUnit.SECONDS)
        attestationProvider.registerBuilder(builderName, clientBuilder)
        return attestationProvider.createHttpClient(builderName)
    }

    override fun getAuthenticationClient(): OkHttpClient {
        return internalAuthenticationClient
    }

    override fun getBackendClient(): OkHttpClient {
        return internalBackendClient
    }
}
