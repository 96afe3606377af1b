/*
 * An IOException carrying the HTTP status code, status message and request URL for callers to
 * inspect.
 */
package de.torvatec.connected.lib.audio.player

import java.io.IOException

class HttpErrorCodeException(val httpCode: Int, val responseMessage: String, val url: String)
    : IOException("Unsuccessful HTTP response ($httpCode $responseMessage) for $url")
