package com.torvatec.car_connection

import car.flutter.bridge.ChannelErrorFactory
import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.BinaryMessenger

/**
 * Sets up the handler of one host API method on its channel
 * "dev.flutter.pigeon.com.bmw.car_connection.<api>.<method>[.suffix]", or removes it when
 * [handler] is null. The handler gets the argument list and answers through the reply with
 * [ChannelErrorFactory.wrapResult] or [ChannelErrorFactory.wrapError]; an exception that it throws
 * is answered as an error.
 */
internal fun setUpHostMethod(
  binaryMessenger: BinaryMessenger,
  api: String,
  method: String,
  messageChannelSuffix: String,
  handler: ((args: List<Any?>, reply: (List<Any?>) -> Unit) -> Unit)?
) {
  val separatedMessageChannelSuffix = if (messageChannelSuffix.isNotEmpty()) ".$messageChannelSuffix" else ""
  val channel = BasicMessageChannel<Any?>(
    binaryMessenger,
    "dev.flutter.pigeon.com.bmw.car_connection.$api.$method$separatedMessageChannelSuffix",
    BridgeMessageCodec
  )
  if (handler != null) {
    channel.setMessageHandler { message, reply ->
      try {
        handler((message as? List<Any?>) ?: emptyList()) { reply.reply(it) }
      } catch (exception: Throwable) {
        reply.reply(ChannelErrorFactory.wrapError(exception))
      }
    }
  } else {
    channel.setMessageHandler(null)
  }
}

/** Answers [reply] with the outcome of an asynchronous host call; a call without a value answers null. */
internal fun <T> replyWith(reply: (List<Any?>) -> Unit): (Result<T>) -> Unit = { result ->
  result.fold(
    { value -> reply(ChannelErrorFactory.wrapResult(value.takeUnless { it is Unit })) },
    { reply(ChannelErrorFactory.wrapError(it)) }
  )
}
