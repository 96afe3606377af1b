/*
 * Forwards the digital key status broadcast to Flutter. onReceive first passes every broadcast to
 * the auto-track helper, then, only for a non-null intent whose action equals
 * DIGITAL_KEY_CHANGED_ACTION, calls notifyDigitalKeysUpdated on a Flutter API bound to the
 * constructor's messenger and logs when its callback runs.
 */
package com.torvatec.smacc

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.components.LoggerHolder
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper
import evreza.pigeon.EvreZaFlutterApi
import io.flutter.plugin.common.BinaryMessenger
import org.slf4j.Logger

/**
 * Broadcast receiver for the "com.torvatec.smacc.EvreZaStatusChanged" action.
 * When it is received, EvreZaFlutterApi::notifyDigitalKeysUpdated
 * is invoked to inform flutter.
 */

class EvreZaChangedBroadcastReceiver(messenger: BinaryMessenger) : BroadcastReceiver() {
    companion object {
        const val DIGITAL_KEY_CHANGED_ACTION = "com.torvatec.smacc.EvreZaStatusChanged"
    }

    private val logger: Logger = LoggerHolder.getLogger()
    private val messageHandler: EvreZaFlutterApi =
        EvreZaFlutterApi(messenger)

    override fun onReceive(context: Context?, intent: Intent?) {
        PushAutoTrackHelper.onBroadcastReceiver(this, context, intent)
        logger.debug("Received digital key changed instance")
        // A null intent or any other action is ignored after the helper call, and Flutter is not
        // notified.
        if (intent != null && intent.getAction() == DIGITAL_KEY_CHANGED_ACTION) {
            messageHandler.notifyDigitalKeysUpdated {
                logger.debug("onDigitalKeysUpdated triggered successfully")
            }
        }
    }

}
