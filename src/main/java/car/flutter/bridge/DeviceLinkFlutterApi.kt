/*
 * Forwards device-link events from native code to Dart over Flutter basic message channels:
 * connection, disconnection, connection errors, and incoming data or JSON payloads. Every method
 * follows one path. It builds a channel name from a fixed prefix, the event name and the optional
 * dot-joined suffix, then opens a new BasicMessageChannel on the shared messenger with the shared
 * codec. It sends the arguments as a list and maps Dart's reply to a Kotlin Result passed to the
 * callback. Instances hold only the messenger and suffix, so calls are independent and need no
 * particular order, and each callback fires later, when Dart replies.
 */
package car.flutter.bridge

import com.torvatec.car_connection.BridgeDeviceLinkApp
import com.torvatec.car_connection.BridgeDeviceLinkConnectionErrorCode
import com.torvatec.car_connection.BridgeDeviceLinkData
import com.torvatec.car_connection.BridgeMessageCodec
import com.torvatec.car_connection.FlutterError
import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MessageCodec

/**
 * FlutterApi, used to call methods in dart side from native
 *
 * @param binaryMessenger message handler implemented on flutter & native side for sending binary data
 * @param messageChannelSuffix suffix appended to each channel name when not empty
 */
class DeviceLinkFlutterApi(
    private val binaryMessenger: BinaryMessenger,
    private val messageChannelSuffix: String = "",
) {
    /**
     * Lazily yields the BridgeMessageCodec object, one value for all instances; it has to agree
     * with the Dart side so BridgeDeviceLinkApp, BridgeDeviceLinkData and the error code type can
     * be encoded and decoded.
     */
    companion object {
        val codec: MessageCodec<Any?> by lazy {
            BridgeMessageCodec
        }
    }

    /**
     * Tells Dart a device-link app connected, sending the app description as the only list
     * element.
     */
    fun onConnected(
        deviceLinkAppArg: BridgeDeviceLinkApp,
        callback: (Result<Unit>) -> Unit,
    ) {
        // For suffix "main" the name ends in "onConnected.main"; an empty suffix adds no dot, so
        // two instances with different suffixes reach different Dart listeners.
        val separatedMessageChannelSuffix =
            if (messageChannelSuffix.isEmpty()) "" else ".$messageChannelSuffix"
        val channelName =
            "dev.flutter.pigeon.com.bmw.car_connection.DeviceLinkFlutterApi.onConnected$separatedMessageChannelSuffix"
        val channel =
            BasicMessageChannel<Any?>(binaryMessenger, channelName, codec)
        channel.send(listOf(deviceLinkAppArg)) {
            // Dart replies with a list: one entry or none means success, and more than one is an
            // error laid out as code, message and details, where details may be null.
            if (it is List<*>) {
                if (it.size > 1) {
                    callback(
                        Result.failure(
                            FlutterError(
                                it[0] as String,
                                it[1] as String,
                                it[2] as String?,
                            ),
                        ),
                    )
                } else {
                    callback(Result.success(Unit))
                }
            } else {
                // A non-list reply, including null when no Dart handler is registered for this
                // exact channel name, is turned into a failure built from that channel name.
                callback(Result.failure(ChannelErrorFactory.createError(channelName)))
            }
        }
    }

    /**
     * Reports a failed connection with an error code, a readable message and the affected app.
     */
    fun onConnectionError(
        errorArg: BridgeDeviceLinkConnectionErrorCode,
        messageArg: String,
        deviceLinkAppArg: BridgeDeviceLinkApp,
        callback: (Result<Unit>) -> Unit,
    ) {
        val separatedMessageChannelSuffix =
            if (messageChannelSuffix.isEmpty()) "" else ".$messageChannelSuffix"
        val channelName =
            "dev.flutter.pigeon.com.bmw.car_connection.DeviceLinkFlutterApi.onConnectionError$separatedMessageChannelSuffix"
        val channel =
            BasicMessageChannel<Any?>(binaryMessenger, channelName, codec)
        // List order must match the Dart parameter order: error code first, then message, then
        // app; reordering would hand Dart mismatched values.
        channel.send(listOf(errorArg, messageArg, deviceLinkAppArg)) {
            if (it is List<*>) {
                if (it.size > 1) {
                    callback(
                        Result.failure(
                            FlutterError(
                                it[0] as String,
                                it[1] as String,
                                it[2] as String?,
                            ),
                        ),
                    )
                } else {
                    callback(Result.success(Unit))
                }
            } else {
                callback(Result.failure(ChannelErrorFactory.createError(channelName)))
            }
        }
    }

    /**
     * Delivers a data payload for a device link; reply handling is identical to the other events.
     */
    fun onDataReceived(
        deviceLinkDataArg: BridgeDeviceLinkData,
        callback: (Result<Unit>) -> Unit,
    ) {
        val separatedMessageChannelSuffix =
            if (messageChannelSuffix.isEmpty()) "" else ".$messageChannelSuffix"
        val channelName =
            "dev.flutter.pigeon.com.bmw.car_connection.DeviceLinkFlutterApi.onDataReceived$separatedMessageChannelSuffix"
        val channel =
            BasicMessageChannel<Any?>(binaryMessenger, channelName, codec)
        channel.send(listOf(deviceLinkDataArg)) {
            if (it is List<*>) {
                if (it.size > 1) {
                    callback(
                        Result.failure(
                            FlutterError(
                                it[0] as String,
                                it[1] as String,
                                it[2] as String?,
                            ),
                        ),
                    )
                } else {
                    // Success carries Unit because these events return no value from Dart.
                    callback(Result.success(Unit))
                }
            } else {
                callback(Result.failure(ChannelErrorFactory.createError(channelName)))
            }
        }
    }

    /**
     * Tells Dart the given app disconnected, on its own channel, so Dart can tell it apart from
     * onConnected even though the argument shape is the same.
     */
    fun onDisconnected(
        deviceLinkAppArg: BridgeDeviceLinkApp,
        callback: (Result<Unit>) -> Unit,
    ) {
        val separatedMessageChannelSuffix =
            if (messageChannelSuffix.isEmpty()) "" else ".$messageChannelSuffix"
        val channelName =
            "dev.flutter.pigeon.com.bmw.car_connection.DeviceLinkFlutterApi.onDisconnected$separatedMessageChannelSuffix"
        val channel =
            BasicMessageChannel<Any?>(binaryMessenger, channelName, codec)
        channel.send(listOf(deviceLinkAppArg)) {
            if (it is List<*>) {
                if (it.size > 1) {
                    callback(
                        Result.failure(
                            FlutterError(
                                it[0] as String,
                                it[1] as String,
                                it[2] as String?,
                            ),
                        ),
                    )
                } else {
                    callback(Result.success(Unit))
                }
            } else {
                callback(Result.failure(ChannelErrorFactory.createError(channelName)))
            }
        }
    }

    /**
     * Sends the same BridgeDeviceLinkData type as onDataReceived but on a separate onJsonReceived
     * channel, so Dart can tell the two apart only by the channel the message arrives on.
     */
    fun onJsonReceived(
        deviceLinkDataArg: BridgeDeviceLinkData,
        callback: (Result<Unit>) -> Unit,
    ) {
        val separatedMessageChannelSuffix =
            if (messageChannelSuffix.isEmpty()) "" else ".$messageChannelSuffix"
        val channelName =
            "dev.flutter.pigeon.com.bmw.car_connection.DeviceLinkFlutterApi.onJsonReceived$separatedMessageChannelSuffix"
        val channel =
            BasicMessageChannel<Any?>(binaryMessenger, channelName, codec)
        channel.send(listOf(deviceLinkDataArg)) {
            if (it is List<*>) {
                if (it.size > 1) {
                    callback(
                        Result.failure(
                            FlutterError(
                                it[0] as String,
                                it[1] as String,
                                it[2] as String?,
                            ),
                        ),
                    )
                } else {
                    callback(Result.success(Unit))
                }
            } else {
                // As in every method here, the failure goes to the callback instead of being
                // thrown.
                callback(Result.failure(ChannelErrorFactory.createError(channelName)))
            }
        }
    }
}
