/*
 * Builds three OkHttp clients once, at construction, and returns those same instances from every
 * ExternalClientProvider getter. Each client is a different ordered stack of interceptors from the
 * NetworkInterceptorSubmodule, and all three share the single tokenRefreshInterceptor.
 * createClient sets up an OkHttp builder, registers it with the attestation provider under a tag,
 * and takes the finished client back from the provider by that tag.
 */
package clients

import com.torvatec.native_extension_flutter_plugin.src.network.security.ApproovSdk
import java.util.concurrent.TimeUnit
import okhttp3.Interceptor
import okhttp3.OkHttpClient

/**
 * This is a factory to create the different clients required for the communication with the backend
 */
class ExternalClientFactory(
    private val attestationProvider: ApproovSdk,
    networkInterceptorSubmodule: NetworkInterceptorSubmodule,
    tokenRefreshInterceptor: Interceptor,
) : ExternalClientProvider {

    /**
     * attestationProvider is a constructor property, so it is already set when these initializers
     * call createClient. OkHttp runs application interceptors in the order they are added. Here
     * the base URL interceptor sees each request first and tokenRefreshInterceptor sees it last,
     * and responses pass back in reverse. Unlike the other two clients, this one has no error or
     * data layer interceptor.
     */
    private val externalBackendClient: OkHttpClient = createClient(
        "externalBMWBackendClientTag",
        networkInterceptorSubmodule.getBaseUrlInterceptor(),
        networkInterceptorSubmodule.getDuplicateRequestInterceptor(),
        networkInterceptorSubmodule.getHeaderInterceptorCN(),
        tokenRefreshInterceptor
    )

    /**
     * The CN client takes getHeaderInterceptorHK, which is the HeaderInterceptorHK. The HK
     * client below takes getHeaderInterceptor, which is the HeaderInterceptor.
     */
    private val externalBackendClientCN: OkHttpClient = createClient(
        "externalBMWBackendClientCNTag",
        networkInterceptorSubmodule.getBaseUrlInterceptor(),
        networkInterceptorSubmodule.getDuplicateRequestInterceptor(),
        networkInterceptorSubmodule.getHeaderInterceptorHK(),
        networkInterceptorSubmodule.getErrorInterceptor(),
        tokenRefreshInterceptor,
        networkInterceptorSubmodule.getDataLayerInterceptor()
    )

    /**
     * This stack matches the CN client except for the header interceptor.
     */
    private val externalBackendClientHK: OkHttpClient = createClient(
        "externalBMWBackendClientHKTag",
        networkInterceptorSubmodule.getBaseUrlInterceptor(),
        networkInterceptorSubmodule.getDuplicateRequestInterceptor(),
        networkInterceptorSubmodule.getHeaderInterceptor(),
        networkInterceptorSubmodule.getErrorInterceptor(),
        tokenRefreshInterceptor,
        networkInterceptorSubmodule.getDataLayerInterceptor()
    )

    /**
     * Each call returns the instance built at construction, so every caller gets the same client
     * and nothing is rebuilt.
     */
    override fun getCnClient(): OkHttpClient {
        return externalBackendClientCN
    }

    override fun getBackendClient(): OkHttpClient {
        return externalBackendClient
    }

    override fun getHkClient(): OkHttpClient {
        return externalBackendClientHK
    }

    fun createClient(builderName: String, vararg interceptors: Interceptor): OkHttpClient {
        val clientBuilder = OkHttpClient.Builder()
        // Interceptors are added in the order given, and that order is the order they see requests
        // in.
        interceptors.forEach {
            clientBuilder.addInterceptor(it)
        }
        // The same 160-second value is used for the connect, read and write timeouts.
        val timeoutSeconds: Long = 160
        clientBuilder.connectTimeout(timeoutSeconds, TimeUnit.SECONDS)
            .readTimeout(timeoutSeconds, TimeUnit.SECONDS)
            .writeTimeout(timeoutSeconds, TimeUnit.SECONDS)
        // registerBuilder has to come before createHttpClient, and both calls use the same
        // builderName because the client is fetched by that tag. All interceptors and timeouts
        // must already be on the builder at this point.
        attestationProvider.registerBuilder(builderName, clientBuilder)
        return attestationProvider.createHttpClient(builderName)
    }
}
