/*
 * Sends the software upgrade uploader's connection events and per-file progress to Dart, and in
 * one case asks Dart for data back. Here send is generic: handleReply casts the first element of
 * Dart's reply list to the caller's result type. The notification methods go through sendUnit,
 * which drops that value. sendRequestedDataForChunk keeps it as a BridgeRSUUploadFilePath.
 */
package car.flutter.bridge

import com.torvatec.car_connection.BridgeMessageCodec
import com.torvatec.car_connection.BridgeRSUUploadChunk
import com.torvatec.car_connection.BridgeRSUUploadFile
import com.torvatec.car_connection.BridgeRSUUploadFilePath
import com.torvatec.car_connection.BridgeRSUUploaderConnectionEvent
import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MessageCodec

/**
 * Reports the remote software upgrade uploader's state and its transfers to Flutter, and asks
 * Flutter for the file that a requested chunk comes from.
 */
class RemoteSoftwareUpgradeUploadServiceFlutterApi(
  private val binaryMessenger: BinaryMessenger,
  private val messageChannelSuffix: String = ""
) {
  companion object {
    val codec: MessageCodec<Any?> by lazy { BridgeMessageCodec }
  }

  private fun <T> send(method: String, args: List<Any?>, callback: (Result<T>) -> Unit) {
    val separatedMessageChannelSuffix = if (messageChannelSuffix.isNotEmpty()) ".$messageChannelSuffix" else ""
    val channelName = "dev.flutter.pigeon.com.bmw.car_connection.RemoteSoftwareUpgradeUploadServiceFlutterApi.$method$separatedMessageChannelSuffix"
    val channel = BasicMessageChannel<Any?>(binaryMessenger, channelName, codec)
    // A reply list longer than one element is read as the code, message and details of a
    // FlutterError; a reply that is not a list fails with a channel-error.
    channel.send(args) { handleReply(callback, channelName, it) }
  }

  private fun sendUnit(method: String, args: List<Any?>, callback: (Result<Unit>) -> Unit) {
    // Asks for Unit? because an empty reply list yields null from firstOrNull; map then reports
    // plain Unit.
    send<Unit?>(method, args) { callback(it.map { }) }
  }

  fun sendUploaderConnectionChanged(eventArg: BridgeRSUUploaderConnectionEvent, callback: (Result<Unit>) -> Unit) {
    sendUnit("sendUploaderConnectionChanged", listOf(eventArg), callback)
  }

  fun sendWillStartUpload(fileArg: BridgeRSUUploadFile, callback: (Result<Unit>) -> Unit) {
    sendUnit("sendWillStartUpload", listOf(fileArg), callback)
  }

  fun sendDidUploadChunk(chunkArg: BridgeRSUUploadChunk, callback: (Result<Unit>) -> Unit) {
    sendUnit("sendDidUploadChunk", listOf(chunkArg), callback)
  }

  fun sendDidFailUpload(fileArg: BridgeRSUUploadFile, callback: (Result<Unit>) -> Unit) {
    sendUnit("sendDidFailUpload", listOf(fileArg), callback)
  }

  fun sendDidAbortUpload(fileArg: BridgeRSUUploadFile, callback: (Result<Unit>) -> Unit) {
    sendUnit("sendDidAbortUpload", listOf(fileArg), callback)
  }

  fun sendDidFinishPreparation(callback: (Result<Unit>) -> Unit) {
    // Sends an empty argument list, so the message carries nothing but its channel name.
    sendUnit("sendDidFinishPreparation", emptyList(), callback)
  }

  fun sendDidFinishUpload(fileArg: BridgeRSUUploadFile, callback: (Result<Unit>) -> Unit) {
    sendUnit("sendDidFinishUpload", listOf(fileArg), callback)
  }

  /** Flutter answers with the path of the file that the chunk is read from. */
  fun sendRequestedDataForChunk(chunkArg: BridgeRSUUploadChunk, callback: (Result<BridgeRSUUploadFilePath>) -> Unit) {
    send("sendRequestedDataForChunk", listOf(chunkArg), callback)
  }
}
