/*
 * Connects Dart calls to a native NativeEvreZaHostApi implementation by installing, or removing,
 * one message handler per interface method, each on its own BasicMessageChannel. Every channel
 * name is a fixed prefix, a method name and an optional dot-joined suffix, and all channels share
 * the companion's codec. Incoming arguments arrive as a list whose first element is the single
 * parameter. Methods that return directly are called inside try and answered at once. Callback
 * methods are answered later through the private reply helpers at the bottom, which turn a Result
 * into either PigeonResults.wrapError or PigeonResults.wrapResult.
 */
package evreza.pigeon

import com.torvatec.evreza.key.EvreZaAppBrand
import com.torvatec.evreza.key.EvreZaFirmwareSupport
import com.torvatec.evreza.key.EvreZaMessageCodec
import com.torvatec.evreza.key.EvreZaPairingInfoMessage
import com.torvatec.evreza.key.EvreZaPairingStartMessage
import com.torvatec.evreza.key.EvreZaPairingState
import com.torvatec.evreza.key.EvreZaSigningInput
import com.torvatec.evreza.key.EvreZaSigningResponse
import com.torvatec.evreza.key.EnvironmentMessage
import com.torvatec.evreza.key.RequiredOSVersionMessage
import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MessageCodec

/** Handles messages sent from Flutter. */
interface NativeEvreZaHostApi {
  /**
   * setEnvironment, isOSVersionAtLeast and openInWallet return directly, so setUp calls them
   * inside try and replies before the handler returns.
   */
  fun setEnvironment(message: EnvironmentMessage)
  /**
   * For callback methods no reply is sent to Dart until the implementation invokes the callback,
   * so the work may finish after the handler has returned.
   */
  fun phoneSupportsNfc(callback: (Result<Boolean>) -> Unit)
  fun phoneSupportsUwb(callback: (Result<Boolean>) -> Unit)
  fun startPairing(message: EvreZaPairingStartMessage, callback: (Result<EvreZaPairingInfoMessage>) -> Unit)
  fun getAllDigitalKeys(callback: (Result<List<Any?>>) -> Unit)
  fun sign(input: EvreZaSigningInput, callback: (Result<EvreZaSigningResponse>) -> Unit)
  fun getFirmwareSupport(appBrand: EvreZaAppBrand, callback: (Result<EvreZaFirmwareSupport>) -> Unit)
  fun isOSVersionAtLeast(message: RequiredOSVersionMessage): Boolean
  fun openInWallet(passId: String)
  fun passActivationState(passId: String, callback: (Result<EvreZaPairingState>) -> Unit)
  /** The codec used by NativeEvreZaHostApi. */
  companion object {
    // This is the same codec object EvreZaFlutterApi uses, so custom message types encode
    // identically in both directions.
    private val codecLazy: Lazy<MessageCodec<Any?>> = lazy {
      EvreZaMessageCodec
    }
    // Reading codec, as setUp does for each channel, creates it on first access, and later reads
    // return the same object.
    val codec: MessageCodec<Any?> get() = codecLazy.value
    /** Sets up an instance of `NativeEvreZaHostApi` to handle messages through the `binaryMessenger`; a null `api` removes the handlers. */
    fun setUp(binaryMessenger: BinaryMessenger, api: NativeEvreZaHostApi?, messageChannelSuffix: String = "") {
      // For suffix "rear" this is ".rear", giving names such as setEnvironment.rear; an empty
      // suffix leaves the names unchanged.
      val separatedMessageChannelSuffix = if (messageChannelSuffix.isNotEmpty()) ".$messageChannelSuffix" else ""
      // Each run block gives its channel val a separate scope, so every method repeats the same
      // pattern without name clashes.
      run {
        val channel = BasicMessageChannel<Any?>(binaryMessenger, "dev.flutter.pigeon.smacc.NativeEvreZaHostApi.setEnvironment$separatedMessageChannelSuffix", codec)
        if (api != null) {
          channel.setMessageHandler { message, reply ->
            val args = message as List<Any?>
            val messageArg = args[0] as EnvironmentMessage
            val wrapped: List<Any?> = try {
              api.setEnvironment(messageArg)
              // A one-element list is the success shape, holding null because the method returns
              // nothing. Lists longer than one are read as errors, as in EvreZaFlutterApi.
              listOf(null)
            } catch (exception: Throwable) {
              // The caught Throwable is handed to wrapError, so an exception from setEnvironment
              // becomes an error reply instead of escaping the handler.
              PigeonResults.wrapError(exception)
            }
            reply.reply(wrapped)
          }
        } else {
          // A null api clears the handler, so messages on this channel no longer reach any
          // implementation.
          channel.setMessageHandler(null)
        }
      }
      run {
        // The channel is named firmwareSupport while the interface method is getFirmwareSupport,
        // so Dart messages reach that method only under this name.
        val channel = BasicMessageChannel<Any?>(binaryMessenger, "dev.flutter.pigeon.smacc.NativeEvreZaHostApi.firmwareSupport$separatedMessageChannelSuffix", codec)
        if (api != null) {
          channel.setMessageHandler { message, reply ->
            val args = message as List<Any?>
            val appBrandArg = args[0] as EvreZaAppBrand
            // The reply is sent from inside the callback, so it can arrive after this handler has
            // returned.
            api.getFirmwareSupport(appBrandArg) { result: Result<EvreZaFirmwareSupport> ->
              replyFirmwareSupport(reply, result)
            }
          }
        } else {
          channel.setMessageHandler(null)
        }
      }
      run {
        val channel = BasicMessageChannel<Any?>(binaryMessenger, "dev.flutter.pigeon.smacc.NativeEvreZaHostApi.phoneSupportsNfc$separatedMessageChannelSuffix", codec)
        if (api != null) {
          // The incoming message is ignored because phoneSupportsNfc takes no arguments.
          channel.setMessageHandler { _, reply ->
            api.phoneSupportsNfc { result: Result<Boolean> ->
              replyPhoneSupportsNfc(reply, result)
            }
          }
        } else {
          channel.setMessageHandler(null)
        }
      }
      run {
        val channel = BasicMessageChannel<Any?>(binaryMessenger, "dev.flutter.pigeon.smacc.NativeEvreZaHostApi.phoneSupportsUwb$separatedMessageChannelSuffix", codec)
        if (api != null) {
          channel.setMessageHandler { _, reply ->
            api.phoneSupportsUwb { result: Result<Boolean> ->
              replyPhoneSupportsUwb(reply, result)
            }
          }
        } else {
          channel.setMessageHandler(null)
        }
      }
      run {
        val channel = BasicMessageChannel<Any?>(binaryMessenger, "dev.flutter.pigeon.smacc.NativeEvreZaHostApi.openInWallet$separatedMessageChannelSuffix", codec)
        if (api != null) {
          channel.setMessageHandler { message, reply ->
            val args = message as List<Any?>
            val passIdArg = args[0] as String
            val wrapped: List<Any?> = try {
              api.openInWallet(passIdArg)
              // This has the same one-element success shape, holding null, as setEnvironment.
              listOf(null)
            } catch (exception: Throwable) {
              PigeonResults.wrapError(exception)
            }
            reply.reply(wrapped)
          }
        } else {
          channel.setMessageHandler(null)
        }
      }
      run {
        val channel = BasicMessageChannel<Any?>(binaryMessenger, "dev.flutter.pigeon.smacc.NativeEvreZaHostApi.passActivationState$separatedMessageChannelSuffix", codec)
        if (api != null) {
          channel.setMessageHandler { message, reply ->
            val args = message as List<Any?>
            val passIdArg = args[0] as String
            api.passActivationState(passIdArg) { result: Result<EvreZaPairingState> ->
              replyPassActivationState(reply, result)
            }
          }
        } else {
          channel.setMessageHandler(null)
        }
      }
      run {
        val channel = BasicMessageChannel<Any?>(binaryMessenger, "dev.flutter.pigeon.smacc.NativeEvreZaHostApi.getAllDigitalKeys$separatedMessageChannelSuffix", codec)
        if (api != null) {
          // The whole key list is handed to wrapResult as one value once the implementation
          // completes.
          channel.setMessageHandler { _, reply ->
            api.getAllDigitalKeys { result: Result<List<Any?>> ->
              replyGetAllDigitalKeys(reply, result)
            }
          }
        } else {
          channel.setMessageHandler(null)
        }
      }
      run {
        val channel = BasicMessageChannel<Any?>(binaryMessenger, "dev.flutter.pigeon.smacc.NativeEvreZaHostApi.sign$separatedMessageChannelSuffix", codec)
        if (api != null) {
          channel.setMessageHandler { message, reply ->
            val args = message as List<Any?>
            val inputArg = args[0] as EvreZaSigningInput
            api.sign(inputArg) { result: Result<EvreZaSigningResponse> ->
              replySign(reply, result)
            }
          }
        } else {
          channel.setMessageHandler(null)
        }
      }
      run {
        val channel = BasicMessageChannel<Any?>(binaryMessenger, "dev.flutter.pigeon.smacc.NativeEvreZaHostApi.isOSVersionAtLeast$separatedMessageChannelSuffix", codec)
        if (api != null) {
          channel.setMessageHandler { message, reply ->
            val args = message as List<Any?>
            val messageArg = args[0] as RequiredOSVersionMessage
            val wrapped: List<Any?> = try {
              // The Boolean becomes the single element, so a true answer is sent as a one-element
              // list holding true.
              listOf(api.isOSVersionAtLeast(messageArg))
            } catch (exception: Throwable) {
              PigeonResults.wrapError(exception)
            }
            reply.reply(wrapped)
          }
        } else {
          channel.setMessageHandler(null)
        }
      }
      run {
        val channel = BasicMessageChannel<Any?>(binaryMessenger, "dev.flutter.pigeon.smacc.NativeEvreZaHostApi.startPairing$separatedMessageChannelSuffix", codec)
        if (api != null) {
          channel.setMessageHandler { message, reply ->
            val args = message as List<Any?>
            val messageArg = args[0] as EvreZaPairingStartMessage
            // startPairing answers through replyStartPairing once the implementation invokes its
            // callback.
            api.startPairing(messageArg) { result: Result<EvreZaPairingInfoMessage> ->
              replyStartPairing(reply, result)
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
 * Maps a completed Result to a reply. A non-null exceptionOrNull means failure and goes to
 * wrapError; otherwise getOrNull yields the success value for wrapResult. For example,
 * Result.success(x) replies wrapResult(x) and Result.failure(e) replies wrapError(e).
 */
private fun replyFirmwareSupport(reply: BasicMessageChannel.Reply<Any?>, result: Result<EvreZaFirmwareSupport>) {
  val error = result.exceptionOrNull()
  if (error != null) {
    reply.reply(PigeonResults.wrapError(error))
  } else {
    reply.reply(PigeonResults.wrapResult(result.getOrNull()))
  }
}
/**
 * This uses the same mapping as replyFirmwareSupport, carrying the NFC Boolean on success.
 */
private fun replyPhoneSupportsNfc(reply: BasicMessageChannel.Reply<Any?>, result: Result<Boolean>) {
  val error = result.exceptionOrNull()
  if (error != null) {
    reply.reply(PigeonResults.wrapError(error))
  } else {
    reply.reply(PigeonResults.wrapResult(result.getOrNull()))
  }
}
private fun replyPhoneSupportsUwb(reply: BasicMessageChannel.Reply<Any?>, result: Result<Boolean>) {
  val error = result.exceptionOrNull()
  if (error != null) {
    reply.reply(PigeonResults.wrapError(error))
  } else {
    reply.reply(PigeonResults.wrapResult(result.getOrNull()))
  }
}
/**
 * On success the pairing state value is passed unchanged to wrapResult.
 */
private fun replyPassActivationState(reply: BasicMessageChannel.Reply<Any?>, result: Result<EvreZaPairingState>) {
  val error = result.exceptionOrNull()
  if (error != null) {
    reply.reply(PigeonResults.wrapError(error))
  } else {
    reply.reply(PigeonResults.wrapResult(result.getOrNull()))
  }
}
/**
 * A failure still goes through wrapError; on success the list is not inspected or copied here.
 */
private fun replyGetAllDigitalKeys(reply: BasicMessageChannel.Reply<Any?>, result: Result<List<Any?>>) {
  val error = result.exceptionOrNull()
  if (error != null) {
    reply.reply(PigeonResults.wrapError(error))
  } else {
    reply.reply(PigeonResults.wrapResult(result.getOrNull()))
  }
}
private fun replySign(reply: BasicMessageChannel.Reply<Any?>, result: Result<EvreZaSigningResponse>) {
  val error = result.exceptionOrNull()
  if (error != null) {
    reply.reply(PigeonResults.wrapError(error))
  } else {
    reply.reply(PigeonResults.wrapResult(result.getOrNull()))
  }
}
/**
 * This is the last helper, and its mapping matches replyFirmwareSupport, carrying the pairing info
 * on success.
 */
private fun replyStartPairing(reply: BasicMessageChannel.Reply<Any?>, result: Result<EvreZaPairingInfoMessage>) {
  val error = result.exceptionOrNull()
  if (error != null) {
    reply.reply(PigeonResults.wrapError(error))
  } else {
    reply.reply(PigeonResults.wrapResult(result.getOrNull()))
  }
}
