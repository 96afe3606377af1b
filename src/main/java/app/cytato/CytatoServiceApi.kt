/*
 * Registers a native handler on three Flutter message channels, one each for start, stop and
 * computeRecordingSize, so that Dart calls reach Kotlin. setUp builds each channel name from a
 * fixed prefix, the method name and an optional suffix. Each channel uses the shared codec and its
 * own background task queue. A non-null api gets handlers that call it and reply with a wrapped
 * list, while a null api clears the handlers. start and stop reply as soon as they return, but
 * computeRecordingSize replies later from its callback.
 */
package app.cytato

import com.torvatec.sde_mybmw_extensions.pigeons.BridgeCytatoServiceStartResult
import com.torvatec.sde_mybmw_extensions.pigeons.BridgeCodec
import com.torvatec.sde_mybmw_extensions.pigeons.BridgeRecordingSize
import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MessageCodec

/** Generated interface from Pigeon that represents a handler of messages from Flutter. */
interface CytatoServiceApi {
  fun start(): BridgeCytatoServiceStartResult
  fun stop()
  /**
   * The result comes back through the callback instead of a return value, so the implementation
   * can finish the work later.
   */
  fun computeRecordingSize(callback: (Result<BridgeRecordingSize>) -> Unit)

  companion object {
    /** The codec used by CytatoServiceApi. */
    val codec: MessageCodec<Any?> by lazy {
      BridgeCodec
    }
    /** Sets up an instance of `CytatoServiceApi` to handle messages through the `binaryMessenger`. */
    @Suppress("UNCHECKED_CAST")
    fun setUp(binaryMessenger: BinaryMessenger, api: CytatoServiceApi?, messageChannelSuffix: String = "") {
      // An empty suffix adds nothing, while a suffix "a" gives ".a", so the channel name ends in
      // "start.a".
      val separatedMessageChannelSuffix = if (messageChannelSuffix.isNotEmpty()) ".$messageChannelSuffix" else ""
      run {
        val channel = BasicMessageChannel<Any?>(binaryMessenger, "dev.flutter.pigeon.com.bmw.sde_mybmw_extensions_api.BridgeCytatoServiceNativeApi.start$separatedMessageChannelSuffix", codec, binaryMessenger.makeBackgroundTaskQueue())
        if (api != null) {
          channel.setMessageHandler { _, reply ->
            var wrapped: List<Any?>
            try {
              // A successful reply is a one-element list holding the result, and any Throwable
              // becomes an error reply through wrapError instead of leaving the handler.
              wrapped = listOf(api.start())
            } catch (exception: Throwable) {
              wrapped = PigeonErrors.wrapError(exception)
            }
            reply.reply(wrapped)
          }
        } else {
          // With no api, clearing the handler stops the channel from answering start calls.
          channel.setMessageHandler(null)
        }
      }
      run {
        val channel = BasicMessageChannel<Any?>(binaryMessenger, "dev.flutter.pigeon.com.bmw.sde_mybmw_extensions_api.BridgeCytatoServiceNativeApi.stop$separatedMessageChannelSuffix", codec, binaryMessenger.makeBackgroundTaskQueue())
        if (api != null) {
          channel.setMessageHandler { _, reply ->
            var wrapped: List<Any?>
            try {
              api.stop()
              // stop has no value to return, so success is sent as a list holding one null.
              wrapped = listOf<Any?>(null)
            } catch (exception: Throwable) {
              wrapped = PigeonErrors.wrapError(exception)
            }
            reply.reply(wrapped)
          }
        } else {
          channel.setMessageHandler(null)
        }
      }
      run {
        val channel = BasicMessageChannel<Any?>(binaryMessenger, "dev.flutter.pigeon.com.bmw.sde_mybmw_extensions_api.BridgeCytatoServiceNativeApi.computeRecordingSize$separatedMessageChannelSuffix", codec, binaryMessenger.makeBackgroundTaskQueue())
        if (api != null) {
          // The reply is held by the callback below and sent only when the api invokes it.
          channel.setMessageHandler { _, reply ->
            api.computeRecordingSize { result: Result<BridgeRecordingSize> ->
              val error = result.exceptionOrNull()
              // A failed Result is sent as an error reply, and a successful one has its value
              // wrapped through wrapResult.
              if (error != null) {
                reply.reply(PigeonErrors.wrapError(error))
              } else {
                reply.reply(PigeonErrors.wrapResult(result.getOrNull()))
              }
            }
          }
        } else {
          channel.setMessageHandler(null)
        }
      }
    }
  }
}
