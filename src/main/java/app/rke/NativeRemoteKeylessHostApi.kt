/*
 * Registers the Kotlin side of the remote keyless entry bridge. setup installs one handler per
 * interface method on a channel named after that method, decodes arguments with PgnRkeMessageCodec
 * and replies to Dart. Synchronous methods run inside try blocks, so each reply is either a
 * success list from ChannelErrors.toSingletonList or an error list from toErrorList.
 * checkRkeSupport and setActiveVehicle reply only when their callback runs. Calling setup with a
 * null api clears every handler, which is how the bridge is detached.
 */
package app.rke

import com.torvatec.evreza.rke.PgnRkeExecuteActionMessage
import com.torvatec.evreza.rke.PgnRkeMessageCodec
import com.torvatec.evreza.rke.PgnRkePassiveEntryAvailabilityResponse
import com.torvatec.evreza.rke.PgnRkeStopActionMessage
import com.torvatec.evreza.rke.PgnRkeSupportInfo
import com.torvatec.evreza.rke.PgnRkeVehicleReports
import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MessageCodec

/**
 * Remote keyless entry calls from Flutter, one channel per method. Methods with a callback answer
 * when it is invoked; the others answer with their return value, and anything they throw becomes
 * an error reply.
 */
interface NativeRemoteKeylessHostApi {
  /**
   * executionId arrives from Dart as Int or Long and is widened to Long before this call.
   */
  fun startSession(executionId: Long)
  fun stopSession(executionId: Long)
  fun hasActiveSession(): Boolean
  fun executeAction(rkeExecuteActionMessage: PgnRkeExecuteActionMessage)
  fun stopEnduringAction(stopActionRequest: PgnRkeStopActionMessage)
  /**
   * The returned reports object is sent to Dart as the reply value.
   */
  fun fetchAllVehicleReports(): PgnRkeVehicleReports
  /**
   * Answers through the callback; the Dart call stays open until the callback is invoked.
   */
  fun checkRkeSupport(callback: (Result<PgnRkeSupportInfo>) -> Unit)
  fun setActiveVehicle(readerId: String, callback: (Result<Unit>) -> Unit)
  fun sendPassthroughData(rawData: ByteArray)
  fun isPassiveEntryAvailable(): PgnRkePassiveEntryAvailabilityResponse
  fun enableRkeOemSubscription()
  fun disableRkeOemSubscription()

  companion object {
    /** The codec used by NativeRemoteKeylessHostApi. */
    val codec: MessageCodec<Any?> by lazy {
      PgnRkeMessageCodec
    }

    /** Sets up an instance of `NativeRemoteKeylessHostApi` to handle messages through the `binaryMessenger`; a null `api` removes the handlers. */
    fun setup(binaryMessenger: BinaryMessenger, api: NativeRemoteKeylessHostApi?, messageChannelSuffix: String = "") {
      // An empty suffix leaves the channel names bare; a non-empty one is appended after a dot.
      val separatedMessageChannelSuffix = if (messageChannelSuffix.isNotEmpty()) ".$messageChannelSuffix" else ""
      run {
        val channel = BasicMessageChannel<Any?>(binaryMessenger, "dev.flutter.pigeon.smacc.NativeRemoteKeylessHostApi.startSession$separatedMessageChannelSuffix", codec)
        // Every block repeats this shape: install a handler when api is non-null, otherwise clear
        // the channel.
        if (api != null) {
          channel.setMessageHandler { message, reply ->
            val args = message as List<Any?>
            // The decoded number may be Int or Long, so both are accepted; e.g. 42 as Int is
            // widened to 42L, while a null or a non-number fails the cast outside the try.
            val executionIdArg = args[0].let { num -> if (num is Int) num.toLong() else num as Long }
            val wrapped: List<Any?> = try {
              api.startSession(executionIdArg)
              // Success with no value is sent as the single-element list built from null.
              ChannelErrors.toSingletonList(null)
            } catch (exception: Throwable) {
              ChannelErrors.toErrorList(exception)
            }
            reply.reply(wrapped)
          }
        } else {
          channel.setMessageHandler(null)
        }
      }
      run {
        val channel = BasicMessageChannel<Any?>(binaryMessenger, "dev.flutter.pigeon.smacc.NativeRemoteKeylessHostApi.stopSession$separatedMessageChannelSuffix", codec)
        if (api != null) {
          channel.setMessageHandler { message, reply ->
            val args = message as List<Any?>
            // Same Int-or-Long widening as in startSession, e.g. 3 becomes 3L.
            val executionIdArg = args[0].let { num -> if (num is Int) num.toLong() else num as Long }
            val wrapped: List<Any?> = try {
              api.stopSession(executionIdArg)
              ChannelErrors.toSingletonList(null)
            } catch (exception: Throwable) {
              ChannelErrors.toErrorList(exception)
            }
            reply.reply(wrapped)
          }
        } else {
          channel.setMessageHandler(null)
        }
      }
      run {
        val channel = BasicMessageChannel<Any?>(binaryMessenger, "dev.flutter.pigeon.smacc.NativeRemoteKeylessHostApi.hasActiveSession$separatedMessageChannelSuffix", codec)
        if (api != null) {
          // hasActiveSession takes no arguments, so the incoming message is ignored.
          channel.setMessageHandler { _, reply ->
            val wrapped: List<Any?> = try {
              // The Boolean result is itself the reply value.
              ChannelErrors.toSingletonList(api.hasActiveSession())
            } catch (exception: Throwable) {
              ChannelErrors.toErrorList(exception)
            }
            reply.reply(wrapped)
          }
        } else {
          channel.setMessageHandler(null)
        }
      }
      run {
        val channel = BasicMessageChannel<Any?>(binaryMessenger, "dev.flutter.pigeon.smacc.NativeRemoteKeylessHostApi.executeAction$separatedMessageChannelSuffix", codec)
        if (api != null) {
          channel.setMessageHandler { message, reply ->
            val args = message as List<Any?>
            // The codec must already have decoded the first element into the message class; this
            // cast runs outside the try.
            val rkeExecuteActionMessageArg = args[0] as PgnRkeExecuteActionMessage
            val wrapped: List<Any?> = try {
              api.executeAction(rkeExecuteActionMessageArg)
              ChannelErrors.toSingletonList(null)
            } catch (exception: Throwable) {
              ChannelErrors.toErrorList(exception)
            }
            reply.reply(wrapped)
          }
        } else {
          channel.setMessageHandler(null)
        }
      }
      run {
        val channel = BasicMessageChannel<Any?>(binaryMessenger, "dev.flutter.pigeon.smacc.NativeRemoteKeylessHostApi.stopEnduringAction$separatedMessageChannelSuffix", codec)
        if (api != null) {
          channel.setMessageHandler { message, reply ->
            val args = message as List<Any?>
            val stopActionRequestArg = args[0] as PgnRkeStopActionMessage
            val wrapped: List<Any?> = try {
              api.stopEnduringAction(stopActionRequestArg)
              ChannelErrors.toSingletonList(null)
            } catch (exception: Throwable) {
              ChannelErrors.toErrorList(exception)
            }
            reply.reply(wrapped)
          }
        } else {
          channel.setMessageHandler(null)
        }
      }
      run {
        val channel = BasicMessageChannel<Any?>(binaryMessenger, "dev.flutter.pigeon.smacc.NativeRemoteKeylessHostApi.fetchAllVehicleReports$separatedMessageChannelSuffix", codec)
        if (api != null) {
          channel.setMessageHandler { _, reply ->
            val wrapped: List<Any?> = try {
              // A throw while fetching reports becomes an error reply instead of escaping the
              // handler.
              ChannelErrors.toSingletonList(api.fetchAllVehicleReports())
            } catch (exception: Throwable) {
              ChannelErrors.toErrorList(exception)
            }
            reply.reply(wrapped)
          }
        } else {
          channel.setMessageHandler(null)
        }
      }
      run {
        val channel = BasicMessageChannel<Any?>(binaryMessenger, "dev.flutter.pigeon.smacc.NativeRemoteKeylessHostApi.checkRkeSupport$separatedMessageChannelSuffix", codec)
        if (api != null) {
          // There is no try here: the reply is sent from inside the callback, whenever the
          // implementation invokes it, and an exception thrown by checkRkeSupport itself is not
          // turned into an error reply by this handler.
          channel.setMessageHandler { _, reply ->
            api.checkRkeSupport() { result: Result<PgnRkeSupportInfo> ->
              val error = result.exceptionOrNull()
              // A failed Result becomes the error list; otherwise the support info goes back as
              // the value.
              if (error != null) {
                reply.reply(ChannelErrors.toErrorList(error))
              } else {
                reply.reply(ChannelErrors.toSingletonList(result.getOrNull()))
              }
            }
          }
        } else {
          channel.setMessageHandler(null)
        }
      }
      run {
        val channel = BasicMessageChannel<Any?>(binaryMessenger, "dev.flutter.pigeon.smacc.NativeRemoteKeylessHostApi.setActiveVehicle$separatedMessageChannelSuffix", codec)
        if (api != null) {
          channel.setMessageHandler { message, reply ->
            val args = message as List<Any?>
            val readerIdArg = args[0] as String
            // As with checkRkeSupport, Dart waits until this callback runs, and the callback's
            // outcome decides the reply.
            api.setActiveVehicle(readerIdArg) { result: Result<Unit> ->
              val error = result.exceptionOrNull()
              if (error != null) {
                reply.reply(ChannelErrors.toErrorList(error))
              } else {
                // The Unit value of a successful Result is not sent; Dart gets the null success
                // reply.
                reply.reply(ChannelErrors.toSingletonList(null))
              }
            }
          }
        } else {
          channel.setMessageHandler(null)
        }
      }
      run {
        val channel = BasicMessageChannel<Any?>(binaryMessenger, "dev.flutter.pigeon.smacc.NativeRemoteKeylessHostApi.sendPassthroughData$separatedMessageChannelSuffix", codec)
        if (api != null) {
          channel.setMessageHandler { message, reply ->
            val args = message as List<Any?>
            // The raw data must decode to a ByteArray and is handed to the api as it is.
            val rawDataArg = args[0] as ByteArray
            val wrapped: List<Any?> = try {
              api.sendPassthroughData(rawDataArg)
              ChannelErrors.toSingletonList(null)
            } catch (exception: Throwable) {
              ChannelErrors.toErrorList(exception)
            }
            reply.reply(wrapped)
          }
        } else {
          channel.setMessageHandler(null)
        }
      }
      run {
        val channel = BasicMessageChannel<Any?>(binaryMessenger, "dev.flutter.pigeon.smacc.NativeRemoteKeylessHostApi.isPassiveEntryAvailable$separatedMessageChannelSuffix", codec)
        if (api != null) {
          channel.setMessageHandler { _, reply ->
            val wrapped: List<Any?> = try {
              // The availability response object is the reply value.
              ChannelErrors.toSingletonList(api.isPassiveEntryAvailable())
            } catch (exception: Throwable) {
              ChannelErrors.toErrorList(exception)
            }
            reply.reply(wrapped)
          }
        } else {
          channel.setMessageHandler(null)
        }
      }
      run {
        val channel = BasicMessageChannel<Any?>(binaryMessenger, "dev.flutter.pigeon.smacc.NativeRemoteKeylessHostApi.enableRkeOemSubscription$separatedMessageChannelSuffix", codec)
        if (api != null) {
          channel.setMessageHandler { _, reply ->
            val wrapped: List<Any?> = try {
              // Enable and disable take no arguments and return nothing, so only success or the
              // error is reported.
              api.enableRkeOemSubscription()
              ChannelErrors.toSingletonList(null)
            } catch (exception: Throwable) {
              ChannelErrors.toErrorList(exception)
            }
            reply.reply(wrapped)
          }
        } else {
          channel.setMessageHandler(null)
        }
      }
      run {
        val channel = BasicMessageChannel<Any?>(binaryMessenger, "dev.flutter.pigeon.smacc.NativeRemoteKeylessHostApi.disableRkeOemSubscription$separatedMessageChannelSuffix", codec)
        if (api != null) {
          channel.setMessageHandler { _, reply ->
            val wrapped: List<Any?> = try {
              api.disableRkeOemSubscription()
              ChannelErrors.toSingletonList(null)
            } catch (exception: Throwable) {
              ChannelErrors.toErrorList(exception)
            }
            reply.reply(wrapped)
          }
        } else {
          // Clearing this last channel completes the detach when api is null.
          channel.setMessageHandler(null)
        }
      }
    }
  }
}
