/*
 * Connects Flutter-side calls to a native HostWidgetService implementation by registering one
 * BasicMessageChannel handler per interface method on the given BinaryMessenger. Each channel's
 * name is a fixed prefix, then the method name, then an optional dot-joined suffix. Each handler
 * reads the incoming list of arguments, casts the first element to the parameter type and calls
 * the matching service method. It replies either with a success list or with whatever
 * PigeonWrapper builds from the thrown or reported error. Synchronous methods reply as soon as
 * they return. Callback methods reply only when the service invokes the callback. Passing a null
 * service clears every handler instead.
 */
package unnamed

import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MessageCodec

/**
 * Generated interface from Pigeon that represents a handler of messages from Flutter.
 *
 * Interface used for communication from Flutter to native.
 */
interface HostWidgetService {
    /**
     * Reached only through the updateAppConfig channel, with the first message element cast to the
     * non-null AppConfig type. Returning normally sends listOf(null) back, and any Throwable
     * thrown here is sent as the wrapped error.
     */
    fun updateAppConfig(appConfig: AppConfig)
    /**
     * The parameter is nullable because the handler casts with PbVehicleData?, so a null first
     * element from Flutter arrives here as null rather than failing the cast.
     */
    fun updateVehicleData(vehicleData: PbVehicleData?)
    /**
     * The handler casts the first element with the non-null PbRemoteToggle type, so a null
     * argument fails the cast before this method is reached.
     */
    fun updateRemoteToggle(remoteToggle: PbRemoteToggle)
    /**
     * Like updateVehicleData, a null first element is passed through as null because the cast
     * targets the nullable PbVehicleState? type.
     */
    fun updateVehicleState(vehicleState: PbVehicleState?)
    /**
     * The Flutter caller gets its answer only once the callback runs. A failed Result is replied
     * through PigeonWrapper.wrapError, and a successful one through PigeonWrapper.wrapResult with
     * the list value.
     */
    fun requestInstalledWidgetKinds(callback: (Result<List<Any?>>) -> Unit)
    fun notifyWidgetToRefreshTimeline()
    /**
     * The handler sends nothing back until the callback is invoked. The String carried by a
     * successful Result becomes the reply payload through PigeonWrapper.wrapResult.
     */
    fun startLiveActivity(liveActivityData: PbLiveActivityDataModel, callback: (Result<String>) -> Unit)
    /**
     * The only synchronous method with a return value. The Boolean is replied as the sole list
     * element, so true becomes listOf(true).
     */
    fun hasPermissions(): Boolean
    /**
     * Takes no arguments from Flutter. The Boolean in a successful Result is wrapped with
     * PigeonWrapper.wrapResult, and a failure with PigeonWrapper.wrapError.
     */
    fun closeLiveActivity(callback: (Result<Boolean>) -> Unit)
    fun updateWidgetLoggedOut()
    /**
     * Callback-based, like closeLiveActivity. The PbCurrentActivityStateModel from a successful
     * Result is what the Flutter side receives.
     */
    fun activity(callback: (Result<PbCurrentActivityStateModel>) -> Unit)
    fun notifyWidgetToDeleteLogs()
    /**
     * Nullable like the other Pb update methods, because the handler casts the first element with
     * PbTrips?.
     */
    fun updateTrips(trips: PbTrips?)
    /**
     * The handler casts the first element to a non-null String, so a null message element fails
     * before this is called.
     */
    fun updateNativeWidgetError(error: String)
    fun updateRemoteActionStatus(remoteAction: RemoteAction)
    /**
     * Handled the same way as startLiveActivity but on its own channel. One
     * PbLiveActivityDataModel goes in, and a String result or an error comes back when the
     * callback fires.
     */
    fun updateLiveActivity(liveActivityData: PbLiveActivityDataModel, callback: (Result<String>) -> Unit)

    /**
     * Holds the shared codec and the registration routine, so setUp can be called without an
     * instance of the interface.
     */
    companion object {
        /** The codec used by HostWidgetService. */
        val codec: MessageCodec<Any?> by lazy {
            // Created on first access and then reused. Every channel registered in setUp encodes
            // and decodes through this one instance.
            ProtoValueMessageCodec()
        }
        /** Sets up an instance of `HostWidgetService` to handle messages through the `binaryMessenger`. */
        @Suppress("UNCHECKED_CAST")
        fun setUp(binaryMessenger: BinaryMessenger, service: HostWidgetService?, messageChannelSuffix: String = "") {
            // A non-empty suffix gets a leading dot. For example, "main" turns the
            // updateWidgetLoggedOut channel name into "...updateWidgetLoggedOut.main", while an
            // empty suffix leaves the base names unchanged.
            val channelSuffix = if (messageChannelSuffix.isNotEmpty()) {".$messageChannelSuffix"} else {""}
            // Each run block scopes its own channel value, so every method gets an independent
            // channel. The blocks do not depend on one another's order.
            run {
                val channel = BasicMessageChannel<Any?>(binaryMessenger, "dev.flutter.pigeon.native-extension-flutter-plugin.HostWidgetService.updateWidgetLoggedOut$channelSuffix", codec)
                if (service != null) {
                    // The message is ignored because updateWidgetLoggedOut takes no arguments.
                    channel.setMessageHandler { _, reply ->
                        val wrapped: List<Any?> = try {
                            service.updateWidgetLoggedOut()
                            // A method with no return value still replies with a single-element
                            // list, and that null element marks success.
                            listOf(null)
                        } catch (exception: Throwable) {
                            // Catching Throwable means Errors as well as Exceptions raised by the
                            // service are sent back to Flutter as a wrapped error.
                            PigeonWrapper.wrapError(exception)
                        }
                        reply.reply(wrapped)
                    }
                } else {
                    // Clearing the handler detaches this channel, which is how passing a null
                    // service tears down an earlier registration on the same messenger and suffix.
                    channel.setMessageHandler(null)
                }
            }
            run {
                val channel = BasicMessageChannel<Any?>(binaryMessenger, "dev.flutter.pigeon.native-extension-flutter-plugin.HostWidgetService.updateVehicleData$channelSuffix", codec)
                if (service != null) {
                    channel.setMessageHandler { message, reply ->
                        val args = message as List<Any?>
                        val vehicleDataArg = args[0] as PbVehicleData?
                        val wrapped: List<Any?> = try {
                            service.updateVehicleData(vehicleDataArg)
                            listOf(null)
                        } catch (exception: Throwable) {
                            PigeonWrapper.wrapError(exception)
                        }
                        reply.reply(wrapped)
                    }
                } else {
                    channel.setMessageHandler(null)
                }
            }
            run {
                val channel = BasicMessageChannel<Any?>(binaryMessenger, "dev.flutter.pigeon.native-extension-flutter-plugin.HostWidgetService.updateVehicleState$channelSuffix", codec)
                if (service != null) {
                    channel.setMessageHandler { message, reply ->
                        val args = message as List<Any?>
                        val vehicleStateArg = args[0] as PbVehicleState?
                        val wrapped: List<Any?> = try {
                            service.updateVehicleState(vehicleStateArg)
                            listOf(null)
                        } catch (exception: Throwable) {
                            PigeonWrapper.wrapError(exception)
                        }
                        reply.reply(wrapped)
                    }
                } else {
                    channel.setMessageHandler(null)
                }
            }
            run {
                val channel = BasicMessageChannel<Any?>(binaryMessenger, "dev.flutter.pigeon.native-extension-flutter-plugin.HostWidgetService.updateTrips$channelSuffix", codec)
                if (service != null) {
                    channel.setMessageHandler { message, reply ->
                        val args = message as List<Any?>
                        val tripsArg = args[0] as PbTrips?
                        val wrapped: List<Any?> = try {
                            service.updateTrips(tripsArg)
                            listOf(null)
                        } catch (exception: Throwable) {
                            PigeonWrapper.wrapError(exception)
                        }
                        reply.reply(wrapped)
                    }
                } else {
                    channel.setMessageHandler(null)
                }
            }
            run {
                val channel = BasicMessageChannel<Any?>(binaryMessenger, "dev.flutter.pigeon.native-extension-flutter-plugin.HostWidgetService.updateAppConfig$channelSuffix", codec)
                if (service != null) {
                    channel.setMessageHandler { message, reply ->
                        val args = message as List<Any?>
                        // This cast targets a non-null type, so the first list element must be
                        // present for the call to proceed.
                        val appConfigArg = args[0] as AppConfig
                        val wrapped: List<Any?> = try {
                            service.updateAppConfig(appConfigArg)
                            listOf(null)
                        } catch (exception: Throwable) {
                            PigeonWrapper.wrapError(exception)
                        }
                        reply.reply(wrapped)
                    }
                } else {
                    channel.setMessageHandler(null)
                }
            }
            run {
                val channel = BasicMessageChannel<Any?>(binaryMessenger, "dev.flutter.pigeon.native-extension-flutter-plugin.HostWidgetService.updateRemoteToggle$channelSuffix", codec)
                if (service != null) {
                    channel.setMessageHandler { message, reply ->
                        val args = message as List<Any?>
                        // The non-null cast requires a PbRemoteToggle at position 0.
                        val remoteToggleArg = args[0] as PbRemoteToggle
                        val wrapped: List<Any?> = try {
                            service.updateRemoteToggle(remoteToggleArg)
                            listOf(null)
                        } catch (exception: Throwable) {
                            PigeonWrapper.wrapError(exception)
                        }
                        reply.reply(wrapped)
                    }
                } else {
                    channel.setMessageHandler(null)
                }
            }
            run {
                val channel = BasicMessageChannel<Any?>(binaryMessenger, "dev.flutter.pigeon.native-extension-flutter-plugin.HostWidgetService.updateNativeWidgetError$channelSuffix", codec)
                if (service != null) {
                    channel.setMessageHandler { message, reply ->
                        val args = message as List<Any?>
                        val errorArg = args[0] as String
                        val wrapped: List<Any?> = try {
                            service.updateNativeWidgetError(errorArg)
                            listOf(null)
                        } catch (exception: Throwable) {
                            PigeonWrapper.wrapError(exception)
                        }
                        reply.reply(wrapped)
                    }
                } else {
                    channel.setMessageHandler(null)
                }
            }
            run {
                val channel = BasicMessageChannel<Any?>(binaryMessenger, "dev.flutter.pigeon.native-extension-flutter-plugin.HostWidgetService.updateRemoteActionStatus$channelSuffix", codec)
                if (service != null) {
                    channel.setMessageHandler { message, reply ->
                        val args = message as List<Any?>
                        // The non-null cast requires a RemoteAction at position 0.
                        val remoteActionArg = args[0] as RemoteAction
                        val wrapped: List<Any?> = try {
                            service.updateRemoteActionStatus(remoteActionArg)
                            listOf(null)
                        } catch (exception: Throwable) {
                            PigeonWrapper.wrapError(exception)
                        }
                        reply.reply(wrapped)
                    }
                } else {
                    channel.setMessageHandler(null)
                }
            }
            run {
                val channel = BasicMessageChannel<Any?>(binaryMessenger, "dev.flutter.pigeon.native-extension-flutter-plugin.HostWidgetService.requestInstalledWidgetKinds$channelSuffix", codec)
                if (service != null) {
                    channel.setMessageHandler { _, reply ->
                        service.requestInstalledWidgetKinds() { result: Result<List<Any?>> ->
                            val error = result.exceptionOrNull()
                            // Checking exceptionOrNull first decides the branch: a non-null error
                            // means the Result is a failure.
                            if (error != null) {
                                reply.reply(PigeonWrapper.wrapError(error))
                            } else {
                                // At this point the Result is a success, so getOrNull returns the
                                // delivered value.
                                val data = result.getOrNull()
                                reply.reply(PigeonWrapper.wrapResult(data))
                            }
                        }
                    }
                } else {
                    channel.setMessageHandler(null)
                }
            }
            run {
                val channel = BasicMessageChannel<Any?>(binaryMessenger, "dev.flutter.pigeon.native-extension-flutter-plugin.HostWidgetService.notifyWidgetToRefreshTimeline$channelSuffix", codec)
                if (service != null) {
                    channel.setMessageHandler { _, reply ->
                        val wrapped: List<Any?> = try {
                            service.notifyWidgetToRefreshTimeline()
                            listOf(null)
                        } catch (exception: Throwable) {
                            PigeonWrapper.wrapError(exception)
                        }
                        reply.reply(wrapped)
                    }
                } else {
                    channel.setMessageHandler(null)
                }
            }
            run {
                val channel = BasicMessageChannel<Any?>(binaryMessenger, "dev.flutter.pigeon.native-extension-flutter-plugin.HostWidgetService.notifyWidgetToDeleteLogs$channelSuffix", codec)
                if (service != null) {
                    channel.setMessageHandler { _, reply ->
                        val wrapped: List<Any?> = try {
                            service.notifyWidgetToDeleteLogs()
                            listOf(null)
                        } catch (exception: Throwable) {
                            PigeonWrapper.wrapError(exception)
                        }
                        reply.reply(wrapped)
                    }
                } else {
                    channel.setMessageHandler(null)
                }
            }
            run {
                val channel = BasicMessageChannel<Any?>(binaryMessenger, "dev.flutter.pigeon.native-extension-flutter-plugin.HostWidgetService.startLiveActivity$channelSuffix", codec)
                if (service != null) {
                    channel.setMessageHandler { message, reply ->
                        val args = message as List<Any?>
                        // The first element must be a non-null PbLiveActivityDataModel for
                        // startLiveActivity to be called.
                        val liveActivityDataArg = args[0] as PbLiveActivityDataModel
                        // The reply is deferred until the service calls back, which lets the live
                        // activity start finish before Flutter gets the String or the error.
                        service.startLiveActivity(liveActivityDataArg) { result: Result<String> ->
                            val error = result.exceptionOrNull()
                            if (error != null) {
                                reply.reply(PigeonWrapper.wrapError(error))
                            } else {
                                val data = result.getOrNull()
                                reply.reply(PigeonWrapper.wrapResult(data))
                            }
                        }
                    }
                } else {
                    channel.setMessageHandler(null)
                }
            }
            run {
                val channel = BasicMessageChannel<Any?>(binaryMessenger, "dev.flutter.pigeon.native-extension-flutter-plugin.HostWidgetService.updateLiveActivity$channelSuffix", codec)
                if (service != null) {
                    channel.setMessageHandler { message, reply ->
                        val args = message as List<Any?>
                        val liveActivityDataArg = args[0] as PbLiveActivityDataModel
                        // Same deferred-reply pattern as startLiveActivity. Each call to
                        // updateLiveActivity should invoke its callback for Flutter to receive an
                        // answer.
                        service.updateLiveActivity(liveActivityDataArg) { result: Result<String> ->
                            val error = result.exceptionOrNull()
                            if (error != null) {
                                reply.reply(PigeonWrapper.wrapError(error))
                            } else {
                                val data = result.getOrNull()
                                reply.reply(PigeonWrapper.wrapResult(data))
                            }
                        }
                    }
                } else {
                    channel.setMessageHandler(null)
                }
            }
            run {
                val channel = BasicMessageChannel<Any?>(binaryMessenger, "dev.flutter.pigeon.native-extension-flutter-plugin.HostWidgetService.closeLiveActivity$channelSuffix", codec)
                if (service != null) {
                    channel.setMessageHandler { _, reply ->
                        service.closeLiveActivity() { result: Result<Boolean> ->
                            val error = result.exceptionOrNull()
                            if (error != null) {
                                reply.reply(PigeonWrapper.wrapError(error))
                            } else {
                                val data = result.getOrNull()
                                reply.reply(PigeonWrapper.wrapResult(data))
                            }
                        }
                    }
                } else {
                    channel.setMessageHandler(null)
                }
            }
            run {
                val channel = BasicMessageChannel<Any?>(binaryMessenger, "dev.flutter.pigeon.native-extension-flutter-plugin.HostWidgetService.activity$channelSuffix", codec)
                if (service != null) {
                    channel.setMessageHandler { _, reply ->
                        service.activity() { result: Result<PbCurrentActivityStateModel> ->
                            val error = result.exceptionOrNull()
                            if (error != null) {
                                reply.reply(PigeonWrapper.wrapError(error))
                            } else {
                                val data = result.getOrNull()
                                reply.reply(PigeonWrapper.wrapResult(data))
                            }
                        }
                    }
                } else {
                    channel.setMessageHandler(null)
                }
            }
            run {
                val channel = BasicMessageChannel<Any?>(binaryMessenger, "dev.flutter.pigeon.native-extension-flutter-plugin.HostWidgetService.hasPermissions$channelSuffix", codec)
                if (service != null) {
                    channel.setMessageHandler { _, reply ->
                        val wrapped: List<Any?> = try {
                            // The returned Boolean itself is the reply's only element, unlike the
                            // void handlers, which send listOf(null).
                            listOf(service.hasPermissions())
                        } catch (exception: Throwable) {
                            PigeonWrapper.wrapError(exception)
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
