/*
 * Lets each request answer its Flutter result only once, always on the main thread, and gives
 * subclasses a shared eight-thread pool for background work. Calling reply marks the object, drops
 * its result reference and posts delivery to the main looper, and later calls are ignored.
 */
package imaging

import android.os.Handler
import android.os.Looper
import io.flutter.plugin.common.MethodChannel
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

internal abstract class ImageResultReplier(var result: MethodChannel.Result?) {

    private var replied = false

    // Delivers at most one reply, always on the main thread.
    fun reply(value: Any?) {
        if (replied) {
            return
        }
        replied = true
        val r = result
        result = null
        mainHandler.post {
            deliverResult(r, value)
        }
    }

    companion object {
        val mainHandler = Handler(Looper.getMainLooper())
        val executor: ExecutorService = Executors.newFixedThreadPool(8)

        fun deliverResult(r: MethodChannel.Result?, value: Any?) {
            r?.success(value)
        }
    }
}
