/*
 * Answers Flutter's request for the initial deep link from the last URI recorded by setLatestUri.
 * It also pushes new links to Flutter through DeeplinkFlutterApi and only logs how that went.
 */
package app.plugins.car

import android.util.Log
import io.flutter.plugin.common.BinaryMessenger

class DeepLinksService(messenger: BinaryMessenger) : DeepLinksHostApi {
    private val api = DeeplinkFlutterApi(messenger)
    private var latestUri: String?= null

    private val tag = "_DeepLinksServiceImpl"

    /**
     * Returns a DeepLink with a null uri until setLatestUri has been called.
     */
    override fun getInitialDeeplink(): DeepLink {
        return DeepLink(latestUri)
    }

    fun sendDeeplink(url: String) {
        val deepLink = DeepLink(url)
        api.flutterMethod(deepLink) { result -> onDeeplinkSent(result)}
    }

    /**
     * Failures are logged here and not passed back to whoever called sendDeeplink.
     */
    private fun onDeeplinkSent(result: Result<DeepLink>) {
        result.fold(
            onSuccess = {
                Log.d(tag, "DeepLink sent successfully: $it")
            },
            onFailure = { exception ->
                Log.e(tag, "Exception while sending deep link", exception)
            }
        )
    }

    fun setLatestUri(uri: String?) {
        this.latestUri = uri
    }

}
