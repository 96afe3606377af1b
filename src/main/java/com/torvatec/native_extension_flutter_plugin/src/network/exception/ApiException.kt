/*
 * Carries an HTTP error code and message as an IOException whose message is only that text.
 */
package com.torvatec.native_extension_flutter_plugin.src.network.exception

import java.io.IOException

data class ApiException(val errorCode: Int, val errorMessage: String) :
    IOException("There was a problem processing the request.$errorMessage") {
    override val message: String
        get() = errorMessage
}
