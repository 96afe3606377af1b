/*
 * Sends a parameterless onDigitalKeysUpdated notification from native code to Dart and turns
 * Dart's reply into a Kotlin Result. Each call builds a fresh BasicMessageChannel using the codec
 * shared through the companion. When the reply arrives, handleUpdateReply sorts it into three
 * cases: a list longer than one becomes a DkPigeonError failure, a shorter list becomes success,
 * and a reply that is not a list becomes a connection error.
 */
package evreza.pigeon

import com.torvatec.evreza.key.EvreZaMessageCodec
import com.torvatec.evreza.key.DkPigeonError
import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MessageCodec

class EvreZaFlutterApi(private val binaryMessenger: BinaryMessenger, private val messageChannelSuffix: String = "") {

    companion object FlutterApiCodecHolder {
        private val codecLazy: Lazy<MessageCodec<Any?>> = lazy {
            createCodecProvider()
        }

        fun getMessageCodec(): MessageCodec<Any?> = codecLazy.value

        private fun createCodecProvider(): MessageCodec<Any?> = EvreZaMessageCodec

        private fun handleUpdateReply(callback: (Result<Unit>) -> Unit, channelName: String, message: Any?) {
            if (message is List<*>) {
                // A reply with more than one element carries code, message and details of an error
                if (message.size > 1) {
                    val code = message[0] as String
                    val errorMessage = message[1] as String
                    val details = message[2] as String?
                    callback.invoke(Result.failure(DkPigeonError(code, errorMessage, details)))
                } else {
                    callback.invoke(Result.success(Unit))
                }
            } else {
                // Anything other than a list means the channel could not be reached
                callback.invoke(Result.failure(PigeonResults.createConnectionError(channelName)))
            }
        }
    }

    fun notifyDigitalKeysUpdated(callback: (Result<Unit>) -> Unit) {
        // With suffix "main" the name ends in onDigitalKeysUpdated.main; with the default empty
        // suffix no dot is added.
        val channelName = "dev.flutter.pigeon.smacc.EvreZaFlutterApi.onDigitalKeysUpdated${if (messageChannelSuffix.isNotEmpty()) ".$messageChannelSuffix" else ""}"
        val channel = BasicMessageChannel<Any?>(binaryMessenger, channelName, getMessageCodec())
        // Null is the payload because the notification has no arguments, and the callback runs
        // only once Dart replies.
        channel.send(null) { reply ->
            handleUpdateReply(callback, channelName, reply)
        }
    }
}
