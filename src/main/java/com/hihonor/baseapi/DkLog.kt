/*
 * Sends tagged log messages to an installable IDkLog sink, falling back to android.util.Log when
 * none is set.
 */
package com.hihonor.baseapi

import android.util.Log
import androidx.annotation.Keep

@Keep
object DkLog {
    private val isDebug = false
    var logInterface : IDkLog? = null

    private fun decorate(tag: String): String {
        // Every tag gets a prefix, for example "Net" becomes "DKF_Net".
        return "DKF_$tag"
    }

    fun d(tag: String, msg: String) {
        // Since isDebug is false, d produces no output, whereas e, i and w always log.
        if (isDebug) {
            logInterface?.d(decorate(tag), msg) ?: Log.d(decorate(tag), msg)
        }
    }

    fun e(tag: String, msg: String) {
        logInterface?.e(decorate(tag), msg) ?: Log.e(decorate(tag), msg)
    }

    fun i(tag: String, msg: String) {
        logInterface?.i(decorate(tag), msg) ?: Log.i(decorate(tag), msg)
    }

    fun w(tag: String, msg: String) {
        logInterface?.w(decorate(tag), msg) ?: Log.w(decorate(tag), msg)
    }

}
