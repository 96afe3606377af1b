/*
 * Receives broadcasts and passes each one to the analytics tracking helper first, then only writes
 * a trace log line, so no playback command ever starts from here.
 */
package de.torvatec.connected.lib.audio.player

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper

import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * Our own [BroadcastReceiver] for [Intent.ACTION_MEDIA_BUTTON] broadcasts; it only logs them.
 */
class MediaButtonReceiver : BroadcastReceiver() {

    private val logger: Logger = LoggerFactory.getLogger("AlexaInCar")

    override fun onReceive(context: Context, intent: Intent) {
        PushAutoTrackHelper.onBroadcastReceiver(this, context, intent)
        // An ACTION_MEDIA_BUTTON intent without EXTRA_KEY_EVENT takes the else branch and is
        // logged as unsupported.
        if (Intent.ACTION_MEDIA_BUTTON == intent.action && intent.hasExtra(Intent.EXTRA_KEY_EVENT)) {
            logger.trace("MEDIA_BUTTON received, but ignoring processing: $intent, extras: ${intent.extras}")
        } else {
            logger.trace("Ignore unsupported intent: $intent")
        }
    }
}
