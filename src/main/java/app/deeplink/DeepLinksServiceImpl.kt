/*
 * Keeps the most recent deep-link URI for Dart to query as the initial link, and pushes each new
 * link to Dart, only logging the outcome of each send.
 */
package app.deeplink

import android.util.Log
import io.flutter.plugin.common.BinaryMessenger

class DeepLinksServiceImpl(messenger: BinaryMessenger) : DeepLinksHostApi {
    private val flutterApi: DeepLinkFlutterApi = DeepLinkFlutterApi(messenger)
    private var currentUri: String? = null

    private val logTag = "_DeepLinksServiceImpl"

    /**
     * Before any setCurrentUri call, this returns a link whose uri is null.
     */
    override fun initialDeeplink(): DeepLink {
        return DeepLink(currentUri)
    }

    fun sendDeepLink(url: String) {
        val link = DeepLink(url)
        // Failures are logged, not rethrown.
        flutterApi.sendFlutterMethod(link) { result ->
            logSendResult(result)
        }
    }

    fun setCurrentUri(uri: String?) {
        currentUri = uri
    }

    private fun logSendResult(result: Result<DeepLink>) {
        result.fold(
            onSuccess = { link ->
                Log.d(logTag, "DeepLink sent successfully: $link")
            },
                onFailure = { exception ->
                Log.e(logTag, "Exception while sending deep link", exception)
            }
        )
    }
}
