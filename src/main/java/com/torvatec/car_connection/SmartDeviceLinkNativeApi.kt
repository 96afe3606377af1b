/*
 * Declares the SmartDeviceLink operations the Dart side can invoke and binds each one to its own
 * BasicMessageChannel. setUp creates one channel per method, named from a fixed prefix, the method
 * name and an optional suffix. Every channel uses BridgeMessageCodec and its own background task
 * queue. Each handler unpacks the argument list, calls the api and replies once. Success replies
 * carry [null] or a result wrapped by ChannelErrorFactory, and any failure is sent back through
 * wrapError. Calling setUp with a null api clears every handler, which detaches a previously
 * registered implementation.
 */
package com.torvatec.car_connection

import car.flutter.bridge.ChannelErrorFactory
import com.sysalio.carconnection.mgu.smartdevicelink.SmartDeviceLinkException
import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MessageCodec
import kotlin.jvm.Throws

/** Generated interface from Pigeon that represents a handler of messages from Flutter. */
interface SmartDeviceLinkNativeApi {
  fun registerSmartDeviceLinkListener(appName: String)
  fun unregisterSmartDeviceLinkListener(appName: String)
  /**
   * Like any Throwable from the synchronous methods, this exception is caught in setUp and
   * returned to Dart as an error reply.
   */
  @Throws(SmartDeviceLinkException::class)
  fun unregister(appName: String)
  fun register(data: BridgeSmartDeviceLinkAppData)
  /**
   * Answers through the callback rather than a return value, so the channel reply is sent only
   * when the implementation invokes it.
   */
  fun isRegistered(appName: String, callback: (Result<Boolean>) -> Unit)
  /**
   * The Long result reaches Dart only when the callback runs, which may be after the channel
   * handler has returned.
   */
  fun sendData(transferData: BridgeTransferData, callback: (Result<Long>) -> Unit)
  @Throws(SmartDeviceLinkException::class)
  fun updateCapacity(capacity: BridgeCapacity)
  fun closeSmartDeviceLink(appName: String)

  companion object {
    /** The codec used by SmartDeviceLinkNativeApi. */
    val codec: MessageCodec<Any?> by lazy {
      // All channels share this codec. It must be able to decode BridgeSmartDeviceLinkAppData,
      // BridgeTransferData and BridgeCapacity for the handler casts to succeed.
      BridgeMessageCodec
    }

    /** Sets up an instance of `SmartDeviceLinkNativeApi` to handle messages through the `binaryMessenger`. */
    @JvmOverloads
    @Suppress("LocalVariableName")
    fun setUp(
      binaryMessenger: BinaryMessenger,
      api: SmartDeviceLinkNativeApi?,
      messageChannelSuffix: String = "") {
      // A suffix "second" makes every channel name end in ".second", while the empty default adds
      // nothing. Different suffixes let several api instances share one messenger.
      val separatedMessageChannelSuffix = if (messageChannelSuffix.isNotEmpty()) ".$messageChannelSuffix" else ""
      run {
        // The background task queue runs this handler off the platform main thread, so the
        // implementation must accept calls from that queue.
        val channel = BasicMessageChannel<Any?>(binaryMessenger, "dev.flutter.pigeon.com.bmw.car_connection.SmartDeviceLinkNativeApi.registerSmartDeviceLinkListener$separatedMessageChannelSuffix", codec, binaryMessenger.makeBackgroundTaskQueue())
        if (api != null) {
          channel.setMessageHandler { message, reply ->
            val args = message as List<Any?>
            // Arguments arrive as a positional list with the single argument at index 0. This cast
            // sits outside the try, so a bad message is not wrapped by ChannelErrorFactory.
            val appNameArg = args[0] as String
            val wrapped: List<Any?> = try {
              api.registerSmartDeviceLinkListener(appNameArg)
              // A one-element list holding null marks success for a method with no return value,
              // distinct from the error shape built by wrapError.
              listOf(null)
            } catch (exception: Throwable) {
              // Catching Throwable turns any failure, including Errors, into an error reply
              // instead of letting it escape the handler.
              ChannelErrorFactory.wrapError(exception)
            }
            reply.reply(wrapped)
          }
        } else {
          // Clearing the handler detaches any api set earlier on this channel name.
          channel.setMessageHandler(null)
        }
      }
      run {
        val channel = BasicMessageChannel<Any?>(binaryMessenger, "dev.flutter.pigeon.com.bmw.car_connection.SmartDeviceLinkNativeApi.unregisterSmartDeviceLinkListener$separatedMessageChannelSuffix", codec, binaryMessenger.makeBackgroundTaskQueue())
        if (api != null) {
          channel.setMessageHandler { message, reply ->
            val args = message as List<Any?>
            val appNameArg = args[0] as String
            val wrapped: List<Any?> = try {
              api.unregisterSmartDeviceLinkListener(appNameArg)
              listOf(null)
            } catch (exception: Throwable) {
              ChannelErrorFactory.wrapError(exception)
            }
            reply.reply(wrapped)
          }
        } else {
          channel.setMessageHandler(null)
        }
      }
      run {
        // Only this method and updateCapacity declare SmartDeviceLinkException, but every
        // synchronous handler catches it the same way.
        val channel = BasicMessageChannel<Any?>(binaryMessenger, "dev.flutter.pigeon.com.bmw.car_connection.SmartDeviceLinkNativeApi.unregister$separatedMessageChannelSuffix", codec, binaryMessenger.makeBackgroundTaskQueue())
        if (api != null) {
          channel.setMessageHandler { message, reply ->
            val args = message as List<Any?>
            val appNameArg = args[0] as String
            val wrapped: List<Any?> = try {
              api.unregister(appNameArg)
              listOf(null)
            } catch (exception: Throwable) {
              ChannelErrorFactory.wrapError(exception)
            }
            reply.reply(wrapped)
          }
        } else {
          channel.setMessageHandler(null)
        }
      }
      run {
        val channel = BasicMessageChannel<Any?>(binaryMessenger, "dev.flutter.pigeon.com.bmw.car_connection.SmartDeviceLinkNativeApi.register$separatedMessageChannelSuffix", codec, binaryMessenger.makeBackgroundTaskQueue())
        if (api != null) {
          channel.setMessageHandler { message, reply ->
            val args = message as List<Any?>
            // The cast relies on the shared codec having rebuilt the argument as a
            // BridgeSmartDeviceLinkAppData object.
            val dataArg = args[0] as BridgeSmartDeviceLinkAppData
            val wrapped: List<Any?> = try {
              api.register(dataArg)
              listOf(null)
            } catch (exception: Throwable) {
              ChannelErrorFactory.wrapError(exception)
            }
            reply.reply(wrapped)
          }
        } else {
          channel.setMessageHandler(null)
        }
      }
      run {
        val channel = BasicMessageChannel<Any?>(binaryMessenger, "dev.flutter.pigeon.com.bmw.car_connection.SmartDeviceLinkNativeApi.isRegistered$separatedMessageChannelSuffix", codec, binaryMessenger.makeBackgroundTaskQueue())
        if (api != null) {
          channel.setMessageHandler { message, reply ->
            val args = message as List<Any?>
            val appNameArg = args[0] as String
            // Unlike the synchronous handlers, there is no try here. The handler returns
            // immediately and the reply is built later inside the callback.
            api.isRegistered(appNameArg) { result: Result<Boolean> ->
              val error = result.exceptionOrNull()
              // A failed Result is sent back through wrapError, the same shape the synchronous
              // handlers produce on exceptions.
              if (error != null) {
                reply.reply(ChannelErrorFactory.wrapError(error))
              } else {
                // On success getOrNull returns the Boolean, which wrapResult packs into the reply.
                val data = result.getOrNull()
                reply.reply(ChannelErrorFactory.wrapResult(data))
              }
            }
          }
        } else {
          channel.setMessageHandler(null)
        }
      }
      run {
        val channel = BasicMessageChannel<Any?>(binaryMessenger, "dev.flutter.pigeon.com.bmw.car_connection.SmartDeviceLinkNativeApi.sendData$separatedMessageChannelSuffix", codec, binaryMessenger.makeBackgroundTaskQueue())
        if (api != null) {
          channel.setMessageHandler { message, reply ->
            val args = message as List<Any?>
            // The payload type must be decodable by the shared codec, or this cast throws before
            // sendData is reached.
            val transferDataArg = args[0] as BridgeTransferData
            api.sendData(transferDataArg) { result: Result<Long> ->
              val error = result.exceptionOrNull()
              if (error != null) {
                reply.reply(ChannelErrorFactory.wrapError(error))
              } else {
                val data = result.getOrNull()
                // The Long from the implementation is wrapped as the success reply. An exception
                // thrown synchronously by sendData itself is not caught here.
                reply.reply(ChannelErrorFactory.wrapResult(data))
              }
            }
          }
        } else {
          channel.setMessageHandler(null)
        }
      }
      run {
        val channel = BasicMessageChannel<Any?>(binaryMessenger, "dev.flutter.pigeon.com.bmw.car_connection.SmartDeviceLinkNativeApi.updateCapacity$separatedMessageChannelSuffix", codec, binaryMessenger.makeBackgroundTaskQueue())
        if (api != null) {
          channel.setMessageHandler { message, reply ->
            val args = message as List<Any?>
            val capacityArg = args[0] as BridgeCapacity
            val wrapped: List<Any?> = try {
              // Any exception from a capacity update, declared or not, becomes an error reply
              // below.
              api.updateCapacity(capacityArg)
              listOf(null)
            } catch (exception: Throwable) {
              ChannelErrorFactory.wrapError(exception)
            }
            reply.reply(wrapped)
          }
        } else {
          channel.setMessageHandler(null)
        }
      }
      run {
        val channel = BasicMessageChannel<Any?>(binaryMessenger, "dev.flutter.pigeon.com.bmw.car_connection.SmartDeviceLinkNativeApi.closeSmartDeviceLink$separatedMessageChannelSuffix", codec, binaryMessenger.makeBackgroundTaskQueue())
        if (api != null) {
          channel.setMessageHandler { message, reply ->
            val args = message as List<Any?>
            val appNameArg = args[0] as String
            val wrapped: List<Any?> = try {
              // The close call is synchronous, so the reply below is sent only after
              // closeSmartDeviceLink returns or throws.
              api.closeSmartDeviceLink(appNameArg)
              listOf(null)
            } catch (exception: Throwable) {
              ChannelErrorFactory.wrapError(exception)
            }
            reply.reply(wrapped)
          }
        } else {
          // With a null api this clears the last of the eight handlers, leaving no channel
          // answered by this interface.
          channel.setMessageHandler(null)
        }
      }
    }
  }
}
