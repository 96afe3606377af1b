/*
 * Keeps the latest account info for native callers, fed by the Dart side over a message channel.
 * Each setAccountInfo push replaces accountInfo wholesale and then notifies
 * accountInfoUpdateHandler. requestTokenRefresh only asks Dart for a refresh, and Dart answers by
 * pushing again. Before any push, accountInfo holds empty strings and no token.
 */
package com.torvatec.alexaincar.flutterplugin.bridge

import android.content.Context
import android.os.Handler
import com.torvatec.alexaincar.flutterplugin.alexa_in_car.AccountInfoSource
import com.torvatec.alexaincar.flutterplugin.alexa_in_car.model.AccountInfo
import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.StandardMessageCodec
import org.slf4j.LoggerFactory

/**
 * The user's account as the Dart side reports it (customer id, user agent of the OMC client and
 * OMC token). A token refresh is asked of the Dart side, which answers by reporting the account
 * again.
 */
class AccountInfoService(
    applicationContext: Context,
    private val binaryMessenger: BinaryMessenger
) : AccountInfoSource {

    private val logger = LoggerFactory.getLogger("AlexaInCar")
    private val mainHandler = Handler(applicationContext.mainLooper)

    override var accountInfoUpdateHandler: ((AccountInfo) -> Unit)? = null

    /**
     * Volatile so that a replacement written by the channel handler is seen by readers on other
     * threads.
     */
    @Volatile
    override var accountInfo: AccountInfo = AccountInfo(gcid = "", mobileClientUserAgent = "", token = null)
        private set

    init {
        BasicMessageChannel<Any?>(binaryMessenger, "$CHANNEL_PREFIX$HOST_API.setAccountInfo", StandardMessageCodec.INSTANCE)
            .setMessageHandler { message, reply ->
                val args = message as List<*>
                // Arguments arrive by position as customer id, user agent and token. Only the
                // token may be null, and a wrong type or a short list throws here.
                accountInfo = AccountInfo(
                    gcid = args[0] as String,
                    mobileClientUserAgent = args[1] as String,
                    token = args[2] as String?
                )
                logger.debug("Account info updated (token: ${accountInfo.token != null})")
                // Notifies only after the field is replaced, so a handler that reads accountInfo
                // sees the new value.
                accountInfoUpdateHandler?.invoke(accountInfo)
                reply.reply(listOf(null))
            }
    }

    /**
     * Channel calls go out on the main thread, whichever thread asks.
     */
    override fun requestTokenRefresh() {
        mainHandler.post {
            BasicMessageChannel<Any?>(binaryMessenger, "$CHANNEL_PREFIX$FLUTTER_API.requestTokenRefresh", StandardMessageCodec.INSTANCE)
                .send(null) { reply ->
                    if (reply !is List<*> || reply.size > 1) {
                        // Reached for a reply that is not a list or that has more than one
                        // element; the failure is only logged and nothing retries.
                        logger.error("Requesting a token refresh failed: $reply")
                    }
                }
        }
    }

    private companion object {
        const val CHANNEL_PREFIX = "dev.flutter.pigeon.com.bmw.alexaincar.flutterplugin."
        const val HOST_API = "AlexaInCarAccountInfoServiceBridgeBase"
        const val FLUTTER_API = "AlexaInCarAccountInfoServiceBridge"
    }
}
