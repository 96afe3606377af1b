/*
 * Connects the native NFC operations to Flutter over Pigeon message channels. setUpMessageHandlers
 * registers one BasicMessageChannel per interface method, all using EvreZaMessageCodec. Each
 * handler unpacks the argument list, calls the matching NativeNfcHostApi method and replies with a
 * one-element list on success. On failure it replies with wrapError's three-element list. Passing
 * a null api unregisters the handlers instead.
 */
package app.nfc

import android.util.Log
import com.torvatec.evreza.EvreZaMessageCodec
import com.torvatec.evreza.EvreZaSetupCardDiscoveryResponse
import com.torvatec.evreza.EvreZaSetupCardRequest
import com.torvatec.evreza.EvreZaSetupCardResponse
import com.torvatec.evreza.NfcPigeonError
import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MessageCodec

/** Generated interface from Pigeon that represents a handler of messages from Flutter. */
interface NativeNfcHostApi {
  fun phoneSupportsNfc(): Boolean
  /**
   * Callback-based: the result is delivered later through callback, and the Flutter reply waits
   * for it.
   */
  fun discoverEvreZaSetupCard(request: EvreZaSetupCardRequest, callback: (Result<EvreZaSetupCardResponse>) -> Unit)
  fun stopDiscoveringEvreZaSetupCard()
  fun executeEvreZaSetupCardCommand(command: String, callback: (Result<EvreZaSetupCardDiscoveryResponse>) -> Unit)
  fun stopNfcCommunication()

  companion object {
    /** The codec used by NativeNfcHostApi. */
    private val messageCodec: MessageCodec<Any?> by lazy { EvreZaMessageCodec }

    /** Sets up an instance of `NativeNfcHostApi` to handle messages through the `binaryMessenger`. */
    fun setUpMessageHandlers(binaryMessenger: BinaryMessenger, api: NativeNfcHostApi?, messageChannelSuffix: String = "") {
      // An optional suffix such as "nfc2" is appended as ".nfc2" to every channel name, so several
      // instances can register on separate channels. An empty suffix leaves the names unchanged.
      val separatedMessageChannelSuffix = if (messageChannelSuffix.isNotEmpty()) ".$messageChannelSuffix" else ""
      run {
        // The channel name spells the method phoneSupportsNFC, unlike the Kotlin name, and the
        // Flutter side must use this exact string to reach the handler.
        val channel = BasicMessageChannel<Any?>(binaryMessenger, "dev.flutter.pigeon.smacc.NativeNfcHostApi.phoneSupportsNFC$separatedMessageChannelSuffix", messageCodec)
        if (api != null) {
          channel.setMessageHandler { _, reply ->
            var wrapped: List<Any?>
            try {
              wrapped = listOf<Any?>(api.phoneSupportsNfc())
            } catch (exception: Throwable) {
              wrapped = wrapError(exception)
            }
            reply.reply(wrapped)
          }
        } else {
          // A null api clears the handler, so this channel stops dispatching to any earlier
          // registered implementation.
          channel.setMessageHandler(null)
        }
      }
      run {
        val channel = BasicMessageChannel<Any?>(binaryMessenger, "dev.flutter.pigeon.smacc.NativeNfcHostApi.discoverEvreZaSetupCard$separatedMessageChannelSuffix", messageCodec)
        if (api != null) {
          channel.setMessageHandler { message, reply ->
            val args = message as List<Any?>
            // Arguments arrive as a list in declaration order, so the single request sits at index
            // 0 and is cast to its Pigeon type.
            val requestArg = args[0] as EvreZaSetupCardRequest
            // No reply is sent until the implementation invokes this callback, so the Flutter call
            // stays pending until it does.
            api.discoverEvreZaSetupCard(requestArg) { result: Result<EvreZaSetupCardResponse> ->
              val error = result.exceptionOrNull()
              if (error != null) {
                reply.reply(wrapError(error))
              } else {
                // A success with a null value is still sent as a one-element list holding null.
                reply.reply(wrapResult(result.getOrNull()))
              }
            }
          }
        } else {
          channel.setMessageHandler(null)
        }
      }
      run {
        val channel = BasicMessageChannel<Any?>(binaryMessenger, "dev.flutter.pigeon.smacc.NativeNfcHostApi.stopNfcCommunication$separatedMessageChannelSuffix", messageCodec)
        if (api != null) {
          channel.setMessageHandler { _, reply ->
            var wrapped: List<Any?>
            try {
              api.stopNfcCommunication()
              // Methods without a return value reply with a list holding one null, to signal
              // completion.
              wrapped = listOf<Any?>(null)
            } catch (exception: Throwable) {
              wrapped = wrapError(exception)
            }
            reply.reply(wrapped)
          }
        } else {
          channel.setMessageHandler(null)
        }
      }
      run {
        val channel = BasicMessageChannel<Any?>(binaryMessenger, "dev.flutter.pigeon.smacc.NativeNfcHostApi.stopDiscoveringEvreZaSetupCard$separatedMessageChannelSuffix", messageCodec)
        if (api != null) {
          channel.setMessageHandler { _, reply ->
            var wrapped: List<Any?>
            try {
              api.stopDiscoveringEvreZaSetupCard()
              wrapped = listOf<Any?>(null)
            } catch (exception: Throwable) {
              wrapped = wrapError(exception)
            }
            reply.reply(wrapped)
          }
        } else {
          channel.setMessageHandler(null)
        }
      }
      run {
        val channel = BasicMessageChannel<Any?>(binaryMessenger, "dev.flutter.pigeon.smacc.NativeNfcHostApi.executeEvreZaSetupCardCommand$separatedMessageChannelSuffix", messageCodec)
        if (api != null) {
          channel.setMessageHandler { message, reply ->
            val args = message as List<Any?>
            val commandArg = args[0] as String
            api.executeEvreZaSetupCardCommand(commandArg) { result: Result<EvreZaSetupCardDiscoveryResponse> ->
              val error = result.exceptionOrNull()
              if (error != null) {
                reply.reply(wrapError(error))
              } else {
                reply.reply(wrapResult(result.getOrNull()))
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

/**
 * Wraps a success value as a one-element list, which matches the shape the synchronous handlers
 * build directly.
 */
private fun wrapResult(result: Any?): List<Any?> {
  return listOf(result)
}

/**
 * NfcPigeonError keeps its own code, message and details. Any other Throwable becomes its simple
 * class name, its toString and its cause plus stack trace. For example, IllegalStateException("x")
 * becomes ["IllegalStateException", "java.lang.IllegalStateException: x", "Cause: null,
 * Stacktrace: ..."].
 */
private fun wrapError(exception: Throwable): List<Any?> {
  return if (exception is NfcPigeonError) {
    listOf(
      exception.code,
      exception.message,
      exception.details
    )
  } else {
    listOf(
      exception.javaClass.simpleName,
      exception.toString(),
      "Cause: " + exception.cause + ", Stacktrace: " + Log.getStackTraceString(exception)
    )
  }
}
