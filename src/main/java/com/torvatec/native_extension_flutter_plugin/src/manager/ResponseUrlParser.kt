package com.torvatec.native_extension_flutter_plugin.src.manager

import android.net.Uri
import android.util.Log
import com.torvatec.native_extension_flutter_plugin.src.model.api.token.AuthenticateInfoApiResponse
import com.torvatec.native_extension_flutter_plugin.src.network.exception.ApiException
import com.torvatec.native_extension_flutter_plugin.src.network.exception.WidgetException
import retrofit2.Response

class ResponseUrlParser : RedirectResponseParser {
    private val emptyValue: String = ""

    /**
     * Reads the "code" query parameter from the Location header after removing spaces. Every
     * failure, including the WidgetApiException thrown inside, is caught below, logged and turned
     * into "".
     */
    override fun parseCodeFromLocation(response: Response<*>): String {
        return try {
            val locationUrl = extractLocationHeader(response).replace(" ", "")
            val externalAuthUri = Uri.parse(locationUrl)
            // first throws NoSuchElementException when no "code" parameter exists. The outer catch
            // handles it.
            val codeQueryParam = externalAuthUri.queryParameterNames.first{ it == "code"}
            try {
                requireNotNull(externalAuthUri.getQueryParameter(codeQueryParam))
            } catch (e: Exception) {
                // The outer catch also catches this, so callers of parseCodeFromLocation never receive
                // it.
                throw WidgetException.WidgetApiException(ApiException(402, e.message ?: "getLocationUrlFromResponse error"))
            }
        } catch (e: Exception) {
            Log.v("ResponseUrlParser", e.message.toString())
            emptyValue
        }
    }

    override fun getBaseUrl(): String = emptyValue

    /**
     * Unlike parseCodeFromLocation, failures here reach the caller. A missing body or redirectTo
     * throws IllegalArgumentException, and a missing "authorization" parameter throws
     * NoSuchElementException. Only a null parameter value becomes a 402 WidgetApiException.
     */
    override fun parseAuthorization(response: Response<*>): String {
        val redirectUri: String = extractRedirectUri(response)
        val externalAuthUri = Uri.parse(redirectUri.replace(" ", ""))
        val authQueryParam = externalAuthUri.queryParameterNames.first{ it == "authorization"}
        try {
            return requireNotNull(externalAuthUri.getQueryParameter(authQueryParam))
        } catch (e: Exception) {
            throw WidgetException.WidgetApiException(ApiException(402, e.message ?: "getAuthUrlFromResponse error"))
        }
    }

    private fun extractRedirectUri(response: Response<*>): String {
        // A body of any other non-null type fails this cast with ClassCastException.
        val res = response.body() as AuthenticateInfoApiResponse?
        res?.let {
            val value = it.redirectTo ?: throw IllegalArgumentException("Required value was null.")
            // Everything after the first "redirect_uri=" is taken as the URI. Without that marker
            // the result is "", which has no parameters, so the lookup in parseAuthorization throws.
            return value.substringAfter("redirect_uri=", emptyValue)
        }
        throw IllegalArgumentException("Required value was null.")
    }

    /**
     * Extracts the "Location" header from the HTTP response.
     */
    private fun extractLocationHeader(
        response: Response<*>,
    ): String = response.headers()["Location"] ?: throw IllegalArgumentException("Required value was null.")
}
