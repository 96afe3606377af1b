/*
 * Connects Flutter message channels to a host-side HostWatchService implementation, so that calls
 * sent from Dart reach that object. setUp registers one BasicMessageChannel for each interface
 * method. Each channel name is built from a fixed prefix, the method name and an optional suffix,
 * and every channel uses the same lazily built codec. Each handler unpacks the argument list,
 * calls the service, and replies with a one-element list that holds the result or null. If the
 * service throws, the value returned by PigeonWrapper.wrapError is sent instead. Passing a null
 * service clears the handlers on the same names, which detaches an earlier implementation.
 */
package unnamed

import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MessageCodec

/**
 * setUp registers exactly one channel for each of the eleven methods. isWatchAppInstalled is
 * served by the channel whose name ends in getWatchAppInstalledData, not by one named after the
 * method.
 */
interface HostWatchService {
  fun updateAppConfig(appConfig: AppConfig)
  /**
   * Receives null whenever the Dart side sends null, because the handler's cast is nullable.
   * PbRemoteToggle and the other non-null parameters get no such pass-through.
   */
  fun updateVehicleData(vehicleData: PbVehicleData?)
  fun updateRemoteToggle(remoteToggle: PbRemoteToggle)
  fun updateVehicleState(vehicleState: PbVehicleState?)
  fun updateNetworkConfig(networkConfig: NetworkConfig?)
  fun updateEvreZaWatchInfo(evreZaWatchInfo: PbEvreZaWatchInfo)
  fun updateUnitedChargingExecutionResult(result: PbUnitedChargingExecutionResult)
  fun logoutWatchApp()
  /**
   * The Boolean returned here becomes the only element of the reply list on the
   * getWatchAppInstalledData channel.
   */
  fun isWatchAppInstalled(): Boolean
  fun updateRemoteActionList(list: List<RemoteAction?>)
  fun updateUnitedChargingInfo(info: PbUnitedChargingInfo)

  companion object {
    /** The codec used by HostWatchService. */
    val codec: MessageCodec<Any?> by lazy {
      // Built on first access and then shared by every channel registered in setUp. Kotlin's
      // default lazy makes that first construction synchronized across threads.
      ProtoValueMessageCodec()
    }
    /** Sets up an instance of `HostWatchService` to handle messages through the `binaryMessenger`. */
    @JvmOverloads
    fun setUp(binaryMessenger: BinaryMessenger, service: HostWatchService?, messageChannelSuffix: String = "") {
      // For example, the suffix "a" becomes ".a", so a name ends in "logoutWatchApp.a", while an
      // empty suffix leaves the bare names. Because of this, setUp calls with different suffixes
      // register separate channel sets on one messenger.
      val separatedMessageChannelSuffix = if (messageChannelSuffix.isNotEmpty()) ".$messageChannelSuffix" else ""
      run {
        // run keeps each channel val local to its block. The full name must match exactly the one
        // the Dart side sends on for this handler to receive the call.
        val channel = BasicMessageChannel<Any?>(binaryMessenger, "dev.flutter.pigeon.native-extension-flutter-plugin.HostWatchService.getWatchAppInstalledData$separatedMessageChannelSuffix", codec)
        if (service != null) {
          // This handler reads no arguments, so the incoming message is ignored.
          channel.setMessageHandler { _, reply -> 
            var wrapped = listOf<Any?>()
            try {
              wrapped = listOf<Any?>(service.isWatchAppInstalled())
            } catch (exception: Throwable) {
              // Every Throwable, Errors included, is caught, so the Dart caller still receives a
              // reply instead of the exception leaving the handler.
              wrapped = PigeonWrapper.wrapError(exception)
            }
            reply.reply(wrapped)
          }
        } else {
          // Setting a null handler removes any handler registered earlier under this name by
          // another setUp call.
          channel.setMessageHandler(null)
        }
      }
      run {
        val channel = BasicMessageChannel<Any?>(binaryMessenger, "dev.flutter.pigeon.native-extension-flutter-plugin.HostWatchService.updateVehicleData$separatedMessageChannelSuffix", codec)
        if (service != null) {
          channel.setMessageHandler { message, reply -> 
            val args = message as List<Any?>
            // A null first argument is passed to updateVehicleData as null. The cast runs before
            // the try block, so an argument of the wrong type throws there and is not turned into
            // a wrapped error reply.
            val vehicleDataArg = args[0] as PbVehicleData?
            var wrapped = listOf<Any?>()
            try {
              service.updateVehicleData(vehicleDataArg)
              // A method without a return value still replies with a one-element list holding
              // null, so the reply has the same shape as in the Boolean case.
              wrapped = listOf<Any?>(null)
            } catch (exception: Throwable) {
              wrapped = PigeonWrapper.wrapError(exception)
            }
            reply.reply(wrapped)
          }
        } else {
          channel.setMessageHandler(null)
        }
      }
      run {
        val channel = BasicMessageChannel<Any?>(binaryMessenger, "dev.flutter.pigeon.native-extension-flutter-plugin.HostWatchService.updateVehicleState$separatedMessageChannelSuffix", codec)
        if (service != null) {
          channel.setMessageHandler { message, reply -> 
            val args = message as List<Any?>
            // Nullable cast, handled the same way as on the updateVehicleData channel: null
            // reaches the service unchanged.
            val vehicleStateArg = args[0] as PbVehicleState?
            var wrapped = listOf<Any?>()
            try {
              service.updateVehicleState(vehicleStateArg)
              wrapped = listOf<Any?>(null)
            } catch (exception: Throwable) {
              wrapped = PigeonWrapper.wrapError(exception)
            }
            reply.reply(wrapped)
          }
        } else {
          channel.setMessageHandler(null)
        }
      }
      run {
        val channel = BasicMessageChannel<Any?>(binaryMessenger, "dev.flutter.pigeon.native-extension-flutter-plugin.HostWatchService.updateAppConfig$separatedMessageChannelSuffix", codec)
        if (service != null) {
          channel.setMessageHandler { message, reply -> 
            val args = message as List<Any?>
            // args[0] must be a non-null AppConfig. A null here throws from the non-null cast.
            val appConfigArg = args[0] as AppConfig
            var wrapped = listOf<Any?>()
            try {
              service.updateAppConfig(appConfigArg)
              wrapped = listOf<Any?>(null)
            } catch (exception: Throwable) {
              wrapped = PigeonWrapper.wrapError(exception)
            }
            reply.reply(wrapped)
          }
        } else {
          channel.setMessageHandler(null)
        }
      }
      run {
        val channel = BasicMessageChannel<Any?>(binaryMessenger, "dev.flutter.pigeon.native-extension-flutter-plugin.HostWatchService.updateEvreZaWatchInfo$separatedMessageChannelSuffix", codec)
        if (service != null) {
          channel.setMessageHandler { message, reply -> 
            val args = message as List<Any?>
            // Non-null cast, as in the AppConfig handler: a null or a value of another type throws
            // before the try block, outside the error wrapping.
            val evreZaWatchInfoArg = args[0] as PbEvreZaWatchInfo
            var wrapped = listOf<Any?>()
            try {
              service.updateEvreZaWatchInfo(evreZaWatchInfoArg)
              wrapped = listOf<Any?>(null)
            } catch (exception: Throwable) {
              wrapped = PigeonWrapper.wrapError(exception)
            }
            reply.reply(wrapped)
          }
        } else {
          channel.setMessageHandler(null)
        }
      }
      run {
        val channel = BasicMessageChannel<Any?>(binaryMessenger, "dev.flutter.pigeon.native-extension-flutter-plugin.HostWatchService.updateRemoteActionList$separatedMessageChannelSuffix", codec)
        if (service != null) {
          channel.setMessageHandler { message, reply -> 
            val args = message as List<Any?>
            // Generic element types are erased, so only the outer List is checked at runtime.
            // Elements may be null, matching the RemoteAction? signature.
            val listArg = args[0] as List<RemoteAction?>
            var wrapped = listOf<Any?>()
            try {
              service.updateRemoteActionList(listArg)
              wrapped = listOf<Any?>(null)
            } catch (exception: Throwable) {
              wrapped = PigeonWrapper.wrapError(exception)
            }
            reply.reply(wrapped)
          }
        } else {
          channel.setMessageHandler(null)
        }
      }
      run {
        val channel = BasicMessageChannel<Any?>(binaryMessenger, "dev.flutter.pigeon.native-extension-flutter-plugin.HostWatchService.updateNetworkConfig$separatedMessageChannelSuffix", codec)
        if (service != null) {
          channel.setMessageHandler { message, reply -> 
            val args = message as List<Any?>
            // Nullable cast, so a null network config reaches updateNetworkConfig and the call
            // still replies with the success shape.
            val networkConfigArg = args[0] as NetworkConfig?
            var wrapped = listOf<Any?>()
            try {
              service.updateNetworkConfig(networkConfigArg)
              wrapped = listOf<Any?>(null)
            } catch (exception: Throwable) {
              wrapped = PigeonWrapper.wrapError(exception)
            }
            reply.reply(wrapped)
          }
        } else {
          channel.setMessageHandler(null)
        }
      }
      run {
        val channel = BasicMessageChannel<Any?>(binaryMessenger, "dev.flutter.pigeon.native-extension-flutter-plugin.HostWatchService.updateRemoteToggle$separatedMessageChannelSuffix", codec)
        if (service != null) {
          channel.setMessageHandler { message, reply -> 
            val args = message as List<Any?>
            // Non-null cast: only a PbRemoteToggle instance gets through to the service. Anything
            // else fails before the try block.
            val remoteToggleArg = args[0] as PbRemoteToggle
            var wrapped = listOf<Any?>()
            try {
              service.updateRemoteToggle(remoteToggleArg)
              wrapped = listOf<Any?>(null)
            } catch (exception: Throwable) {
              wrapped = PigeonWrapper.wrapError(exception)
            }
            reply.reply(wrapped)
          }
        } else {
          channel.setMessageHandler(null)
        }
      }
      run {
        val channel = BasicMessageChannel<Any?>(binaryMessenger, "dev.flutter.pigeon.native-extension-flutter-plugin.HostWatchService.updateUnitedChargingInfo$separatedMessageChannelSuffix", codec)
        if (service != null) {
          channel.setMessageHandler { message, reply -> 
            val args = message as List<Any?>
            // Non-null cast with the same rule: the argument must be a PbUnitedChargingInfo, and a
            // failure here is not wrapped by PigeonWrapper.wrapError.
            val infoArg = args[0] as PbUnitedChargingInfo
            var wrapped = listOf<Any?>()
            try {
              service.updateUnitedChargingInfo(infoArg)
              wrapped = listOf<Any?>(null)
            } catch (exception: Throwable) {
              wrapped = PigeonWrapper.wrapError(exception)
            }
            reply.reply(wrapped)
          }
        } else {
          channel.setMessageHandler(null)
        }
      }
      run {
        val channel = BasicMessageChannel<Any?>(binaryMessenger, "dev.flutter.pigeon.native-extension-flutter-plugin.HostWatchService.updateUnitedChargingExecutionResult$separatedMessageChannelSuffix", codec)
        if (service != null) {
          channel.setMessageHandler { message, reply -> 
            val args = message as List<Any?>
            // The parameter is called result, but it is the incoming argument. The reply for this
            // call is still a list holding null.
            val resultArg = args[0] as PbUnitedChargingExecutionResult
            var wrapped = listOf<Any?>()
            try {
              service.updateUnitedChargingExecutionResult(resultArg)
              wrapped = listOf<Any?>(null)
            } catch (exception: Throwable) {
              wrapped = PigeonWrapper.wrapError(exception)
            }
            reply.reply(wrapped)
          }
        } else {
          channel.setMessageHandler(null)
        }
      }
      run {
        // Like getWatchAppInstalledData, this channel takes no arguments, so the message body is
        // not read.
        val channel = BasicMessageChannel<Any?>(binaryMessenger, "dev.flutter.pigeon.native-extension-flutter-plugin.HostWatchService.logoutWatchApp$separatedMessageChannelSuffix", codec)
        if (service != null) {
          channel.setMessageHandler { _, reply -> 
            var wrapped = listOf<Any?>()
            try {
              service.logoutWatchApp()
              // Success is signalled with a one-element list holding null; only an exception from
              // logoutWatchApp changes the reply to the wrapped error.
              wrapped = listOf<Any?>(null)
            } catch (exception: Throwable) {
              wrapped = PigeonWrapper.wrapError(exception)
            }
            reply.reply(wrapped)
          }
        } else {
          channel.setMessageHandler(null)
        }
      }
    }
  }
}
