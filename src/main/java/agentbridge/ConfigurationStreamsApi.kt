package agentbridge

import io.flutter.plugin.common.EventChannel

/**
 * The native side of the configuration stream that Dart listens to.
 */
interface ConfigurationStreamsApi {
    fun onListen(arguments: Any?, sink: EventChannel.EventSink)

    fun onCancel(arguments: Any?)
}

/**
 * Lets a [ConfigurationStreamsApi] serve an EventChannel.
 */
class ConfigurationStreamWrapper(private val api: ConfigurationStreamsApi) : EventChannel.StreamHandler {
    override fun onListen(arguments: Any?, events: EventChannel.EventSink) = api.onListen(arguments, events)

    override fun onCancel(arguments: Any?) = api.onCancel(arguments)
}

/**
 * The codec of the configuration stream.
 */
object MessageCodecProvider {
    fun getCodec(): io.flutter.plugin.common.MethodCodec = io.flutter.plugin.common.StandardMethodCodec.INSTANCE
}
