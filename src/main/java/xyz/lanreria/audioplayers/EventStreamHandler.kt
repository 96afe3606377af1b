/*
 * Binds itself as the stream handler of one event channel on construction. It forwards events or
 * errors to Dart through the sink held while a listener is subscribed, and dispose closes the
 * stream and unbinds.
 */
package xyz.lanreria.audioplayers

import androidx.annotation.MainThread
import io.flutter.plugin.common.EventChannel
import io.flutter.plugin.common.EventChannel.EventSink
import io.flutter.plugin.common.EventChannel.StreamHandler

internal class EventStreamHandler(private val eventChannel: EventChannel) :
    StreamHandler {
    private var eventSink: EventSink? = null

    init {
        eventChannel.setStreamHandler(this)
    }

    @MainThread
    fun dispose() {
        // Runs only when a listener is active: it ends that stream and clears the sink, so later
        // sends are dropped.
        eventSink?.let {
            it.endOfStream()
            onCancel(null)
        }
        eventChannel.setStreamHandler(null)
    }

    @MainThread
    fun sendError(errorCode: String?, errorMessage: String?, errorDetails: Any?) {
        eventSink?.error(errorCode, errorMessage, errorDetails)
    }

    @MainThread
    fun sendEvent(
        method: String,
        arguments: Map<String?, Any?> = HashMap()
    ) {
        // Builds a new map with the method name under the key "event", replacing any such key from
        // the arguments; the caller's map is left unchanged.
        eventSink?.success(arguments + Pair("event", method))
    }

    override fun onListen(args: Any?, eventSink: EventSink?) {
        this.eventSink = eventSink
    }

    override fun onCancel(o: Any?) {
        eventSink = null
    }
}
