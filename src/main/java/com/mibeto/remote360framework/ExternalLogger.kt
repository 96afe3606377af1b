/*
 * Sends each message or error to logcat under one fixed tag, then to every registered Callback in
 * the order added. The callback list sits in the companion, so all views share it until
 * clearCallbacks empties it.
 */
package com.mibeto.remote360framework

import android.util.Log

internal class ExternalLogger {
    abstract class Callback {
        abstract fun onMessage(msg: String)
        abstract fun onError(err: String)
    }

    companion object {
        private val callbacks = mutableListOf<Callback>()

        @JvmStatic
        fun onMessage(msg: String) {
            Log.d("Remote360View/RamsesSceneView", msg)
            callbacks.forEach { callback -> callback.onMessage(msg) }
        }

        @JvmStatic
        fun onError(err: String) {
            Log.e("Remote360View/RamsesSceneView", err)
            callbacks.forEach { callback -> callback.onError(err) }
        }

        fun addCallback(callback: Callback) {
            callbacks.add(callback)
        }

        fun clearCallbacks() {
            callbacks.clear()
        }
    }
}
