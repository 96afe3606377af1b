/*
 * Lets Flutter call a native recording service. setUp registers one message handler for each of
 * start, stop and computeRecordingSize, on a channel named by the method plus an optional suffix.
 * Each handler calls the given api and replies with a list: the wrapped value on success, or an
 * error built by PigeonErrors on failure. Passing a null api clears all three handlers instead.
 * Handlers are bound to task queues made by the messenger, so the api methods run off the platform
 * thread.
 */
package pigeon.recording

import com.torvatec.sde_mybmw_extensions.pigeons.BridgeCytatoServiceStartResult
import com.torvatec.sde_mybmw_extensions.pigeons.BridgeMessageCodec
import com.torvatec.sde_mybmw_extensions.pigeons.BridgeRecordingSize
import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MessageCodec

/**
 * Generated interface from Pigeon that represents a handler of messages from Flutter.
 *
 * 录音服务
 */
interface RecordingServiceApi {
  /** 开始录音。 */
  fun start(): BridgeCytatoServiceStartResult
  /** 结束录音。 */
  fun stop()
  /** 计算结束录音最终的大小。 */
  fun computeRecordingSize(callback: (Result<BridgeRecordingSize>) -> Unit)

  companion object {
    /** The codec used by RecordingServiceApi. */
    private val codecLazy = lazy { createCodec() }
    // The getter reads the lazy value, so the codec is built on the first setUp call and then
    // shared by every channel.
    private val codec: MessageCodec<Any?>
        get() = codecLazy.value
    private fun createCodec(): BridgeMessageCodec {
      return BridgeMessageCodec
    }
    /** Sets up an instance of `RecordingServiceApi` to handle messages through the `binaryMessenger`. */
    @Suppress("UNCHECKED_CAST")
    fun setUp(binaryMessenger: BinaryMessenger, api: RecordingServiceApi?, messageChannelSuffix: String = "") {
      // An empty suffix leaves the channel names unchanged, while "x" appends ".x" to all three.
      val separatedMessageChannelSuffix = if (messageChannelSuffix.isNotEmpty()) ".$messageChannelSuffix" else ""
      run {
        // Each channel gets its own task queue from the messenger, so calls to start are queued
        // separately from calls to stop and computeRecordingSize.
        val channel = BasicMessageChannel<Any?>(binaryMessenger, "dev.flutter.pigeon.com.bmw.sde_mybmw_extensions_api.BridgeCytatoServiceNativeApi.start$separatedMessageChannelSuffix", codec, binaryMessenger.makeBackgroundTaskQueue())
        if (api != null) {
          channel.setMessageHandler { _, reply ->
            var wrapped: List<Any?>
            try {
              // A successful start goes back as a one-element list holding its result.
              wrapped = listOf<Any?>(api.start())
            } catch (exception: Throwable) {
              // Any Throwable, including an Error, is caught here and sent to Flutter as an error
              // reply.
              wrapped = PigeonErrors.wrapError(exception)
            }
            reply.reply(wrapped)
          }
        } else {
          // A null api removes whatever handler was registered on this channel before.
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
              // stop returns nothing, so success is signalled by a list holding a single null.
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
          // The reply is sent from the callback, so computeRecordingSize must invoke it once or the
          // Flutter call never completes.
          channel.setMessageHandler { _, reply ->
            api.computeRecordingSize{ result: Result<BridgeRecordingSize> ->
              val error = result.exceptionOrNull()
              // A failed Result goes back as an error reply. Otherwise the value, which may be
              // null, is wrapped as a success reply.
              if (error != null) {
                 reply.reply(PigeonErrors.wrapError(error))
              } else {
                val data = result.getOrNull()
                reply.reply(PigeonErrors.wrapResult(data))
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
