package de.torvatec.connected.lib.util

import okhttp3.Call
import okhttp3.Request

/**
 * `OkHttp.Call.Factory` which adds the set headers on each call.
 */
internal class AddHeadersCallFactoryDecorator(val base: Call.Factory) : Call.Factory {
    private val newHeaders = mutableListOf<Header>()

    override fun newCall(request: Request): Call {
        // The incoming request stays unchanged; base receives a copy with the extra headers.
        val newRequest = request.newBuilder()
        // addHeader appends, so a name already on the request gets a second value; adding Accept
        // twice sends two Accept headers.
        newHeaders.forEach { newRequest.addHeader(it.name, it.value) }
        return base.newCall(newRequest.build())
    }

    /**
     * Add a header with the specified name and value, which is set on every following call.
     * @param name key of the header
     * @param value value of the header
     * @return `true` as the header is always added.
     */
    fun addHeader(name: String, value: String) = newHeaders.add(Header(name, value))

    /**
     * Simple data class for the headers.
     */
    data class Header(val name: String, val value: String)
}
