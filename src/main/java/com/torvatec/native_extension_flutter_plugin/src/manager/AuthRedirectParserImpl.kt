/*
 * Pulls query values out of Retrofit responses. A "code" value comes from the Location header. An
 * "authorization" value comes from the text after redirect_uri= in an AuthenticateInfoApiResponse
 * body. Both paths strip spaces, parse the text as a Uri, find the exact key among the query names
 * and read its value; a null value becomes a WidgetApiException with status 402.
 * parseCodeFromLocation turns every failure into the fallback, while parseAuthorization lets
 * failures reach the caller.
 */
package com.torvatec.native_extension_flutter_plugin.src.manager

import android.net.Uri
import android.util.Log
import com.torvatec.native_extension_flutter_plugin.src.model.api.token.AuthenticateInfoApiResponse
import com.torvatec.native_extension_flutter_plugin.src.network.exception.ApiException
import com.torvatec.native_extension_flutter_plugin.src.network.exception.WidgetException
import retrofit2.Response

class AuthRedirectParserImpl: AuthRedirectParser {

    override val fallback: String = ""

    override fun parseCodeFromLocation(response: Response<*>): String {
        return try {
            val locationURL = getLocationHeader(response)
            val uri = Uri.parse(locationURL.replace(" ", ""))
            // first throws NoSuchElementException when there is no "code" parameter; the outer
            // catch turns that into the fallback.
            val codeKey = uri.queryParameterNames.first { it == "code" }
            try {
                uri.getQueryParameter(codeKey)
                    ?: throw IllegalArgumentException("Required value was null.")
            } catch (e: Exception) {
                // The outer catch below also catches this exception, so parseCodeFromLocation
                // still returns fallback.
                throw WidgetException.WidgetApiException(
                    ApiException(
                        402,
                        e.message ?: "getLocationUrlFromResponse error"
                    )
                )
            }
        } catch (exception: Exception) {
            // Logs the message at verbose level before returning fallback.
            Log.v("Jonas", exception.message.toString())
            fallback
        }
    }

    override fun parseAuthorization(response: Response<*>): String {
        val authUrl = extractRedirectTarget(response)
        val uri = Uri.parse(authUrl.replace(" ", ""))
        // This lookup sits outside the try, so a missing key escapes as NoSuchElementException
        // rather than as a WidgetApiException.
        val key = uri.queryParameterNames.first { keyLabel ->
            keyLabel == "authorization"
        }
        return try {
            uri.getQueryParameter(key) ?: throw IllegalArgumentException("Required value was null.")
        } catch (e: Exception) {
            throw WidgetException.WidgetApiException(
                ApiException(402, e.message ?: "getAuthUrlFromResponse error")
            )
        }
    }

    /**
     * Keeps the text after the first "redirect_uri=", so "a?redirect_uri=b?x=1" gives "b?x=1";
     * without the marker the result is empty. A null body or redirectTo throws
     * IllegalArgumentException, and a body of another type fails the cast.
     */
    fun extractRedirectTarget(response: Response<*>): String {
        val bodyResponse = response.body() as AuthenticateInfoApiResponse?
        return bodyResponse?.redirectTo?.substringAfter("redirect_uri=", "")
            ?: throw IllegalArgumentException("Required value was null.")
    }

    /**
     * A missing Location header throws IllegalArgumentException.
     */
    fun getLocationHeader(response: Response<*>): String {
        return response.headers()["Location"] ?: throw IllegalArgumentException("Required value was null.")
    }
}
