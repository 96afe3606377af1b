/*
 * Sends events from the Android side to Dart over Flutter BasicMessageChannels and turns each
 * reply into a Kotlin Result. Each public send method builds a channel name from a fixed prefix,
 * its own method name and an optional suffix. It then opens a channel on the shared binary
 * messenger with the shared codec and sends its one argument wrapped in a single-element list. The
 * reply goes to a matching top-level handler, which passes the caller's callback a success, a
 * RemoteKeylessEntryPigeonError built from the reply, or the failure from
 * ChannelErrors.channelError for that channel name.
 */
package app.rke

import com.torvatec.evreza.rke.PgnRkeActionExecutionStatus
import com.torvatec.evreza.rke.PgnRkeMessageCodec
import com.torvatec.evreza.rke.PgnRkeSuccessResponse
import com.torvatec.evreza.rke.PgnRkeVehicleReport
import com.torvatec.evreza.rke.RemoteKeylessEntryPigeonError
import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MessageCodec

/**
 * Generated class from Pigeon that represents Flutter messages that can be called from Kotlin.
 */
class FlutterRemoteKeylessEntryApi(
    private val binaryMessenger: BinaryMessenger,
    private val messageChannelSuffix: String = ""
) {
    /**
     * One codec serves every channel this class opens, so all arguments and replies pass through
     * PgnRkeMessageCodec; the lazy delegate resolves it on first access and then reuses it.
     */
    companion object {
        /** The codec used by FlutterRemoteKeylessEntryApi. */
        val codec: MessageCodec<Any?> by lazy {
            PgnRkeMessageCodec
        }
    }

    /**
     * Sends one vehicle report; the callback runs from handleVehicleReportReply once the reply
     * arrives, not before this method returns.
     */
    fun sendVehicleReport(
        vehicleReportArg: PgnRkeVehicleReport,
        callback: (Result<Unit>) -> Unit
    ) {
        // The suffix keeps several instances on separate channels: suffix "car1" gives a name
        // ending in "sendVehicleReport.car1", while the default empty suffix adds nothing, not
        // even the dot.
        val separatedMessageChannelSuffix = if (messageChannelSuffix.isNotEmpty()) ".$messageChannelSuffix" else ""
        val channelName =
            "dev.flutter.pigeon.smacc.FlutterRemoteKeylessEntryApi.sendVehicleReport$separatedMessageChannelSuffix"
        // A new channel object is made on each call, and only the name and codec link it to the
        // receiver; a reply that is not a list, such as null, ends as a channel error in the
        // handler.
        val channel = BasicMessageChannel<Any?>(binaryMessenger, channelName, codec)
        // Arguments always travel as a positional list, here with exactly one element.
        channel.send(
            listOf(
                vehicleReportArg,
            ),
        ) { replyArg ->
            handleVehicleReportReply(callback, channelName, replyArg)
        }
    }

    /**
     * Raw bytes from the vehicle are forwarded unchanged inside the argument list, so the codec
     * must be able to encode a ByteArray.
     */
    fun sendPassthroughDataFromVehicle(
        passthroughDataArg: ByteArray,
        callback: (Result<Unit>) -> Unit
    ) {
        val separatedMessageChannelSuffix = if (messageChannelSuffix.isNotEmpty()) ".$messageChannelSuffix" else ""
        val channelName =
            "dev.flutter.pigeon.smacc.FlutterRemoteKeylessEntryApi.sendPassthroughDataFromVehicle$separatedMessageChannelSuffix"
        val channel = BasicMessageChannel<Any?>(binaryMessenger, channelName, codec)
        channel.send(
            listOf(
                passthroughDataArg,
            ),
        ) { replyArg ->
            handlePassthroughDataReply(callback, channelName, replyArg)
        }
    }

    /**
     * The list is sent as a single argument and its element type is not checked here, so whatever
     * it holds must be encodable by the codec.
     */
    fun sendVehicleConnectionStates(
        connectionReportsArg: List<*>,
        callback: (Result<Unit>) -> Unit
    ) {
        val separatedMessageChannelSuffix = if (messageChannelSuffix.isNotEmpty()) ".$messageChannelSuffix" else ""
        val channelName =
            "dev.flutter.pigeon.smacc.FlutterRemoteKeylessEntryApi.sendVehicleConnectionStates$separatedMessageChannelSuffix"
        val channel = BasicMessageChannel<Any?>(binaryMessenger, channelName, codec)
        channel.send(
            listOf(
                connectionReportsArg,
            ),
        ) { replyArg ->
            handleVehicleConnectionStatesReply(callback, channelName, replyArg)
        }
    }

    /**
     * The Boolean goes inside the list as it is; handleActiveSessionReply maps the reply.
     */
    fun sendActiveSessionUpdated(isActive: Boolean, callback: (Result<Unit>) -> Unit) {
        val separatedMessageChannelSuffix = if (messageChannelSuffix.isNotEmpty()) ".$messageChannelSuffix" else ""
        val channelName =
            "dev.flutter.pigeon.smacc.FlutterRemoteKeylessEntryApi.sendActiveSessionUpdated$separatedMessageChannelSuffix"
        val channel = BasicMessageChannel<Any?>(binaryMessenger, channelName, codec)
        channel.send(
            listOf(
                isActive,
            ),
        ) { replyArg ->
            handleActiveSessionReply(callback, channelName, replyArg)
        }
    }

    /**
     * Reports the outcome of an executed action; the reply is mapped by
     * handleExecutedActionStatusReply.
     */
    fun sendExecutedActionStatus(
        executionStatusArg: PgnRkeActionExecutionStatus,
        callback: (Result<Unit>) -> Unit
    ) {
        val separatedMessageChannelSuffix = if (messageChannelSuffix.isNotEmpty()) ".$messageChannelSuffix" else ""
        val channelName =
            "dev.flutter.pigeon.smacc.FlutterRemoteKeylessEntryApi.sendExecutedActionStatus$separatedMessageChannelSuffix"
        val channel = BasicMessageChannel<Any?>(binaryMessenger, channelName, codec)
        channel.send(
            listOf(
                executionStatusArg,
            ),
        ) { replyArg ->
            handleExecutedActionStatusReply(callback, channelName, replyArg)
        }
    }

    /**
     * This method and the two stop responses below all send a PgnRkeSuccessResponse, so only the
     * channel name tells the receiver which response it is.
     */
    fun sendStartSessionResponse(
        rkeSuccessResponseArg: PgnRkeSuccessResponse,
        callback: (Result<Unit>) -> Unit
    ) {
        val separatedMessageChannelSuffix = if (messageChannelSuffix.isNotEmpty()) ".$messageChannelSuffix" else ""
        val channelName =
            "dev.flutter.pigeon.smacc.FlutterRemoteKeylessEntryApi.sendStartSessionResponse$separatedMessageChannelSuffix"
        val channel = BasicMessageChannel<Any?>(binaryMessenger, channelName, codec)
        channel.send(
            listOf(
                rkeSuccessResponseArg,
            ),
        ) { replyArg ->
            handleStartSessionReply(callback, channelName, replyArg)
        }
    }

    /**
     * Same payload type as sendStartSessionResponse, sent on its own channel and mapped by
     * handleStopEnduringActionReply.
     */
    fun sendStopEnduringActionResponse(
        rkeSuccessResponseArg: PgnRkeSuccessResponse,
        callback: (Result<Unit>) -> Unit
    ) {
        val separatedMessageChannelSuffix = if (messageChannelSuffix.isNotEmpty()) ".$messageChannelSuffix" else ""
        val channelName =
            "dev.flutter.pigeon.smacc.FlutterRemoteKeylessEntryApi.sendStopEnduringActionResponse$separatedMessageChannelSuffix"
        val channel = BasicMessageChannel<Any?>(binaryMessenger, channelName, codec)
        channel.send(
            listOf(
                rkeSuccessResponseArg,
            ),
        ) { replyArg ->
            handleStopEnduringActionReply(callback, channelName, replyArg)
        }
    }

    /**
     * Same payload type again, distinguished only by the sendStopSessionResponse channel name.
     */
    fun sendStopSessionResponse(
        rkeSuccessResponseArg: PgnRkeSuccessResponse,
        callback: (Result<Unit>) -> Unit
    ) {
        val separatedMessageChannelSuffix = if (messageChannelSuffix.isNotEmpty()) ".$messageChannelSuffix" else ""
        val channelName =
            "dev.flutter.pigeon.smacc.FlutterRemoteKeylessEntryApi.sendStopSessionResponse$separatedMessageChannelSuffix"
        val channel = BasicMessageChannel<Any?>(binaryMessenger, channelName, codec)
        channel.send(
            listOf(
                rkeSuccessResponseArg,
            ),
        ) { replyArg ->
            handleStopSessionReply(callback, channelName, replyArg)
        }
    }
}

// A reply list with more than one element carries error code, message and details.
private fun handleVehicleReportReply(
    callback: (Result<Unit>) -> Unit,
    channelName: String,
    replyObj: Any?
) {
    // The reply's shape decides the outcome: a list of size 0 or 1 means success, a longer list
    // means an error reported by the receiver, and anything else, including null, means the
    // channel itself failed.
    if (replyObj is List<*>) {
        if (replyObj.size > 1) {
            // Elements 0 and 1 are cast to String and element 2 to a nullable String, so a reply
            // of [code, message, null] yields an error with no details.
            callback(Result.failure(RemoteKeylessEntryPigeonError(
                replyObj[0] as String, replyObj[1] as String, replyObj[2] as String?)))
        } else {
            callback(Result.success(Unit))
        }
    } else {
        // Only the channel name is passed on, so this failure does not carry any reply content.
        callback(Result.failure(ChannelErrors.channelError(channelName)))
    }
}
/**
 * Same reply mapping as handleVehicleReportReply, used by sendPassthroughDataFromVehicle.
 */
private fun handlePassthroughDataReply(
    callback: (Result<Unit>) -> Unit,
    channelName: String,
    replyObj: Any?
) {
    if (replyObj is List<*>) {
        if (replyObj.size > 1) {
            callback(Result.failure(RemoteKeylessEntryPigeonError(
                replyObj[0] as String, replyObj[1] as String, replyObj[2] as String?)))
        } else {
            callback(Result.success(Unit))
        }
    } else {
        callback(Result.failure(ChannelErrors.channelError(channelName)))
    }
}
/**
 * Same reply mapping as handleVehicleReportReply, used by sendVehicleConnectionStates.
 */
private fun handleVehicleConnectionStatesReply(
    callback: (Result<Unit>) -> Unit,
    channelName: String,
    replyObj: Any?
) {
    if (replyObj is List<*>) {
        if (replyObj.size > 1) {
            callback(Result.failure(RemoteKeylessEntryPigeonError(
                replyObj[0] as String, replyObj[1] as String, replyObj[2] as String?)))
        } else {
            callback(Result.success(Unit))
        }
    } else {
        callback(Result.failure(ChannelErrors.channelError(channelName)))
    }
}
/**
 * Same reply mapping as handleVehicleReportReply, used by sendActiveSessionUpdated.
 */
private fun handleActiveSessionReply(
    callback: (Result<Unit>) -> Unit,
    channelName: String,
    replyObj: Any?
) {
    if (replyObj is List<*>) {
        if (replyObj.size > 1) {
            callback(Result.failure(RemoteKeylessEntryPigeonError(
                replyObj[0] as String, replyObj[1] as String, replyObj[2] as String?)))
        } else {
            callback(Result.success(Unit))
        }
    } else {
        callback(Result.failure(ChannelErrors.channelError(channelName)))
    }
}
/**
 * Same reply mapping as handleVehicleReportReply, used by sendExecutedActionStatus.
 */
private fun handleExecutedActionStatusReply(
    callback: (Result<Unit>) -> Unit,
    channelName: String,
    replyObj: Any?
) {
    if (replyObj is List<*>) {
        if (replyObj.size > 1) {
            callback(Result.failure(RemoteKeylessEntryPigeonError(
                replyObj[0] as String, replyObj[1] as String, replyObj[2] as String?)))
        } else {
            callback(Result.success(Unit))
        }
    } else {
        callback(Result.failure(ChannelErrors.channelError(channelName)))
    }
}
/**
 * Same reply mapping as handleVehicleReportReply, used by sendStartSessionResponse.
 */
private fun handleStartSessionReply(
    callback: (Result<Unit>) -> Unit,
    channelName: String,
    replyObj: Any?
) {
    if (replyObj is List<*>) {
        if (replyObj.size > 1) {
            callback(Result.failure(RemoteKeylessEntryPigeonError(
                replyObj[0] as String, replyObj[1] as String, replyObj[2] as String?)))
        } else {
            callback(Result.success(Unit))
        }
    } else {
        callback(Result.failure(ChannelErrors.channelError(channelName)))
    }
}
/**
 * Same reply mapping as handleVehicleReportReply, used by sendStopEnduringActionResponse.
 */
private fun handleStopEnduringActionReply(
    callback: (Result<Unit>) -> Unit,
    channelName: String,
    replyObj: Any?
) {
    if (replyObj is List<*>) {
        if (replyObj.size > 1) {
            callback(Result.failure(RemoteKeylessEntryPigeonError(
                replyObj[0] as String, replyObj[1] as String, replyObj[2] as String?)))
        } else {
            callback(Result.success(Unit))
        }
    } else {
        callback(Result.failure(ChannelErrors.channelError(channelName)))
    }
}
/**
 * Same reply mapping as handleVehicleReportReply, used by sendStopSessionResponse.
 */
private fun handleStopSessionReply(
    callback: (Result<Unit>) -> Unit,
    channelName: String,
    replyObj: Any?
) {
    if (replyObj is List<*>) {
        if (replyObj.size > 1) {
            callback(Result.failure(RemoteKeylessEntryPigeonError(
                replyObj[0] as String, replyObj[1] as String, replyObj[2] as String?)))
        } else {
            callback(Result.success(Unit))
        }
    } else {
        callback(Result.failure(ChannelErrors.channelError(channelName)))
    }
}
