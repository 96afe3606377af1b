/*
 * Adapts Logger2 to Android's Log class, writing every message under the tag given at construction
 * with the matching priority.
 */
package com.torvatec.car_connection.service

import android.util.Log
import app.support.Logger2

class AndroidLogger(private val tag: String) : Logger2 {
    companion object {
    }

    override fun debug(msg: String) {
        Log.d(tag, msg)
    }

    override fun error(msg: String, e: Throwable?) {
        // The throwable overload is used only when one is given, so its stack trace is logged with
        // the message.
        if (e != null) {
            Log.e(tag, msg, e)
        } else {
            Log.e(tag, msg)
        }
    }

    override fun verbose(msg: String) {
        Log.v(tag, msg)
    }

    override fun warn(msg: String) {
        Log.w(tag, msg)
    }
}
