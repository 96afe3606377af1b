/*
 * Lazily builds a Retrofit client for the prerecorded audio API against a gateway URL set in the
 * companion, adding the subscription key header when a key is given. `initOmcGateway` must run
 * before the first `getZipFile`. Otherwise the lateinit URL throws
 * `UninitializedPropertyAccessException`. URL and key are read only once, so later calls to
 * `initOmcGateway` don't change a client already built.
 */
package de.torvatec.connected.lib.apis.avs

import de.torvatec.connected.lib.util.AddHeadersCallFactoryDecorator

import okhttp3.OkHttpClient
import okhttp3.ResponseBody

import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory

import io.reactivex.rxjava3.core.Single

class AvsPrerecordedAudioApiProxy(private val httpClient: OkHttpClient) : IAvsPrerecordedAudioApi {

    companion object {
        /**
         * Volatile makes a value set on one thread visible when the client is built on another.
         */
        @Volatile
        lateinit var omcGatewayUrl: String
        @Volatile
        var omcApiKey: String? = null

        fun initOmcGateway(gatewayUrl: String, apiKey: String?) {
            omcGatewayUrl = gatewayUrl
            omcApiKey = apiKey
        }

        const val API_HEADER_NAME = "Ocp-Apim-Subscription-Key"
    }

    private val avsPrerecordedAudioApi by lazy {
        val httpClientWithHeaderDecorator =
            AddHeadersCallFactoryDecorator(httpClient).apply {
                // With a null key, requests go out without the header.
                omcApiKey?.let {
                    addHeader(API_HEADER_NAME, it)
                }
            }
        Retrofit.Builder()
                .baseUrl(omcGatewayUrl)
                .callFactory(httpClientWithHeaderDecorator)
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                .build()
                .create(IAvsPrerecordedAudioApi::class.java)
    }

    override fun getZipFile(): Single<ResponseBody> =
            avsPrerecordedAudioApi.getZipFile()
}
