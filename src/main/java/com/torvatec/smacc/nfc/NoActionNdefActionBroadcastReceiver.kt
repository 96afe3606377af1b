/*
 * Receives NDEF tag broadcasts and ignores them. onReceive passes the broadcast to
 * PushAutoTrackHelper, logs one info message and does nothing else.
 */
package com.torvatec.smacc.nfc

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.components.LoggerHolder
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper
import org.slf4j.Logger

class NoActionNdefActionBroadcastReceiver : BroadcastReceiver() {

    @JvmField
    val logger: Logger = LoggerHolder.getLogger()

    override fun onReceive(context: Context?, intent: Intent?) {
        PushAutoTrackHelper.onBroadcastReceiver(this, context, intent)
        logger.info("NoNdefActionBroadcastReceiver: Received NDEF tag, ignoring...")
    }
}
