/*
 * Sends companion-device pairing events from native code to Dart, with one method per event, over
 * Flutter basic message channels. Each call builds a channel name from a fixed prefix, the event
 * name and an optional dot-joined suffix. It then opens a new BasicMessageChannel on the shared
 * messenger with the shared codec, sends the arguments, and turns Dart's reply into a Kotlin
 * Result for the caller's callback. Only the messenger and suffix are kept between calls, so the
 * methods can be called in any order.
 */
package car.flutter.bridge

import com.torvatec.car_connection.BridgeCompanionDevicePairingError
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
class CompanionDevicePairingFlutterApi(
    private val binaryMessenger: BinaryMessenger,
    private val messageChannelSuffix: String = "",
) {
    /**
     * Codec shared by every instance of this class; it has to match the codec the Dart side uses
     * on the same channel names, or the Bridge argument types cannot be encoded or decoded.
     */
    companion object {
        val codec: MessageCodec<Any?> by lazy {
            BridgeMessageCodec
        }
    }

    /**
     * Reports a pairing failure to Dart; the callback runs when Dart replies, not when this method
     * returns, because send is asynchronous.
     */
    fun onCompanionDevicePairingFailed(
        errorArg: BridgeCompanionDevicePairingError,
        callback: (Result<Unit>) -> Unit,
    ) {
        // With suffix "car1" the channel name ends in "onCompanionDevicePairingFailed.car1"; with
        // the default empty suffix nothing is appended, so the Dart listener must use the
        // identical suffix.
        val separatedMessageChannelSuffix =
            if (messageChannelSuffix.isEmpty()) "" else ".$messageChannelSuffix"
        val channelName =
            "dev.flutter.pigeon.com.bmw.car_connection.CompanionDevicePairingFlutterApi.onCompanionDevicePairingFailed$separatedMessageChannelSuffix"
        val channel =
            BasicMessageChannel<Any?>(binaryMessenger, channelName, codec)
        // Arguments travel as a list in parameter order, here a single-element list holding the
        // error.
        channel.send(listOf(errorArg)) {
            if (it is List<*>) {
                // A list longer than one entry is an error reply laid out as code, message and
                // optional details; code and message are cast to String and details may be null. A
                // shorter list counts as success.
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
                // Any reply that is not a list, such as the null reply given when nothing on the
                // Dart side handles this channel, becomes a failure built from the channel name.
                callback(Result.failure(ChannelErrorFactory.createError(channelName)))
            }
        }
    }

    /**
     * Notifies Dart that pairing is required; the event carries no arguments, and the reply is
     * handled the same way as for a failure report.
     */
    fun onCompanionDevicePairingRequired(callback: (Result<Unit>) -> Unit) {
        val separatedMessageChannelSuffix =
            if (messageChannelSuffix.isEmpty()) "" else ".$messageChannelSuffix"
        val channelName =
            "dev.flutter.pigeon.com.bmw.car_connection.CompanionDevicePairingFlutterApi.onCompanionDevicePairingRequired$separatedMessageChannelSuffix"
        val channel =
            BasicMessageChannel<Any?>(binaryMessenger, channelName, codec)
        // With no arguments the message is null rather than an empty list.
        channel.send(null) {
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
     * Notifies Dart that pairing succeeded, again with a null message and the same reply rules.
     */
    fun onCompanionDevicePairingSuccess(callback: (Result<Unit>) -> Unit) {
        val separatedMessageChannelSuffix =
            if (messageChannelSuffix.isEmpty()) "" else ".$messageChannelSuffix"
        val channelName =
            "dev.flutter.pigeon.com.bmw.car_connection.CompanionDevicePairingFlutterApi.onCompanionDevicePairingSuccess$separatedMessageChannelSuffix"
        val channel =
            BasicMessageChannel<Any?>(binaryMessenger, channelName, codec)
        channel.send(null) {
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
}
