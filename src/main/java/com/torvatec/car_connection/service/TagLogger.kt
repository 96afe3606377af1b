/*
 * Adapts Logger2 to Android's Log, writing every message under the tag given at construction.
 */
package com.torvatec.car_connection.service

import android.util.Log
import app.support.Logger2

class TagLogger(private val tag: String) : Logger2 {

    override fun debug(msg: String) {
        Log.d(tag, msg)
    }

    override fun error(msg: String, throwable: Throwable?) {
        // Uses the two-argument overload when no throwable is given.
        if (throwable == null) {
            Log.e(tag, msg)
        } else {
            Log.e(tag, msg, throwable)
        }
    }

    override fun verbose(msg: String) {
        Log.v(tag, msg)
    }

    override fun warn(msg: String) {
        Log.w(tag, msg)
    }

    companion object
}
