/*
 * Supplies two OkHttp clients: one for authentication calls, one for backend calls.
 */
package clients

import okhttp3.OkHttpClient

interface ClientProvider {
    fun getAuthenticationClient(): OkHttpClient
    fun getBackendClient(): OkHttpClient
}
