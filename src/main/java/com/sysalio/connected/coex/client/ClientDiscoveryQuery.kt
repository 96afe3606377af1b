/*
 * Sends a QUERY_CLIENTS notification at once and then every 30 seconds on its own background
 * thread, from start() until stop(). start() creates the HandlerThread and its Handler under mLock
 * and posts DiscoveryRunnable, which sends the notification and then reposts itself through
 * mHandler. stop() quits the thread, clears pending posts and nulls both fields, so a later
 * start() builds a fresh thread.
 */
package com.sysalio.connected.coex.client

import android.os.Handler
import android.os.HandlerThread
import logging.Logger
import com.sysalio.connected.coex.event.BluetoothCoexEvent
import com.sysalio.connected.coex.event.BluetoothCoexEventNotifier

/**
 * Sends a broadcast to inform all apps listening about the query.
 */
internal class ClientDiscoveryQuery(
    private val bluetoothCoexEventNotifier: BluetoothCoexEventNotifier
) {

    private val mLock = Any()
    private var mHandler: Handler? = null
    private var mHandlerThread: HandlerThread? = null
    private val mDiscoveryRunnable = DiscoveryRunnable()

    init {
        Logger.verbose("ctor()")
    }

    fun start() {
        synchronized(mLock) {
            Logger.verbose("start()")
            // Only starts when both fields are null, so a second start() without a stop() in
            // between is logged and ignored rather than opening a second thread.
            if (mHandlerThread == null && mHandler == null) {
                mHandlerThread = HandlerThread("DiscoveryThread").also { it.start() }
                mHandler = Handler(mHandlerThread!!.looper).also { it.post(mDiscoveryRunnable) }
            } else {
                Logger.debug("Handler and/or HandlerThread isn't null, DiscoveryQuery already started")
            }
        }
    }

    fun stop() {
        synchronized(mLock) {
            Logger.verbose("stop()")
            mHandlerThread?.quit()
            mHandler?.removeCallbacksAndMessages(null)
            // Nulling both fields lets the next start() pass its null check and create a new
            // thread.
            mHandlerThread = null
            mHandler = null
        }
    }

    inner class DiscoveryRunnable : Runnable {
        override fun run() {
            Logger.verbose("run(): sending and queue query broadcast")
            bluetoothCoexEventNotifier.sendNotification(BluetoothCoexEvent.QUERY_CLIENTS, null)
            // Reschedules through mHandler, so once stop() has set it to null the self-posting
            // chain is not continued.
            mHandler?.postDelayed(mDiscoveryRunnable, DISCOVERY_DELAY.toLong())
        }
    }

    companion object {
        /**
         * 30 * 1000 = 30000 milliseconds, the delay passed to postDelayed.
         */
        private const val DISCOVERY_DELAY: Int =
            30 * 1000 // every 30 seconds we'll send out a new query broadcast
    }
}
