/*
 * Supplies three OkHttp clients: a backend client plus separate CN and HK clients.
 */
package clients

import okhttp3.OkHttpClient

interface ExternalClientProvider {
    fun getCnClient(): OkHttpClient
    fun getBackendClient(): OkHttpClient
    fun getHkClient(): OkHttpClient
}
