/*
 * Sealed IOException family marking a failure as an API error, system error or request in
 * progress, each wrapping the original.
 */
package com.torvatec.native_extension_flutter_plugin.src.network.exception

import java.io.IOException

sealed class WidgetException : IOException() {
    data class WidgetApiException(val exception: ApiException) : WidgetException()

    data class WidgetSystemError(val exception: Exception) : WidgetException()

    data class RequestInProgressException(val exception: Exception) : WidgetException()
}
