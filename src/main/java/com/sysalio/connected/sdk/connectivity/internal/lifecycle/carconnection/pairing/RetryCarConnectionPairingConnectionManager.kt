/*
 * Wraps another pairing connection manager and, when it reports that pairing is not possible,
 * reconnects it after a fixed delay until a retry limit is reached. connect() resets the counter
 * and posts the first attempt to the Handler, and each later failure posts another attempt at the
 * current uptime plus the delay. The isStarted flag, set by connect and cleared by close, gates
 * both the posted attempts and the retry decisions, all under one lock. Success and the final
 * failure are passed on to this object's own listener.
 */
package com.sysalio.connected.sdk.connectivity.internal.lifecycle.carconnection.pairing

import android.os.Handler

import androidx.annotation.VisibleForTesting

import logging.Logger2

import com.sysalio.connected.sdk.internal.remoting.security.model.PairingConfiguration
import com.sysalio.connected.sdk.remoting.AdapterConnectionException
import com.sysalio.connected.sdk.remoting.pairing.PairingAdapter
import com.sysalio.connected.sdk.remoting.vehicleinfo.VehicleInfoAdapter
import com.sysalio.connected.sdk.util.SystemClockWrapper

/**
 * These are the defaults for the two-argument constructor: 1000 ms between attempts and 4 retries,
 * which means up to 5 connect calls on the wrapped manager in total.
 */
private const val DEFAULT_DELAY = 1000 // ms
private const val DEFAULT_MAX_RETRIES = 4

internal class RetryCarConnectionPairingConnectionManager @VisibleForTesting constructor(
    private val pairingConnectionManager: CarConnectionPairingConnectionManager,
    private val handler: Handler,
    private val delay: Int,
    private val maxRetries: Int,
    private val systemClock: SystemClockWrapper = SystemClockWrapper()
) : CarConnectionPairingConnectionManager,
    CarConnectionPairingConnectionManager.Listener {

    constructor(
        pairingConnectionManager: CarConnectionPairingConnectionManager,
        handler: Handler
    ) : this(pairingConnectionManager, handler, DEFAULT_DELAY, DEFAULT_MAX_RETRIES)

    private val lock = Any()

    /**
     * Counts the retries scheduled since the last connect(). It is compared with maxRetries before
     * each new retry.
     */
    private var retryCount: Int = 0

    private var isStarted: Boolean = false

    /**
     * Runs on the handler's thread. If close() happens between posting and running, the attempt is
     * skipped.
     */
    private val retryRunnable = Runnable {
        synchronized(lock) {
            if (isStarted) {
                pairingConnectionManager.connect()
            } else {
                Logger2.warn("Pairing connection was closed, don't try to connect.")
            }
        }
    }

    init {
        // Takes over the wrapped manager's listener slot, so its connected and not-possible
        // results arrive here before reaching the outer listener.
        pairingConnectionManager.listener = this
    }

    override var listener: CarConnectionPairingConnectionManager.Listener? = null

    @Throws(AdapterConnectionException::class)
    override fun getPairingAdapter(): PairingAdapter? {
        return pairingConnectionManager.getPairingAdapter()
    }

    override fun getVehicleInfoAdapter(): VehicleInfoAdapter? {
        return pairingConnectionManager.getVehicleInfoAdapter()
    }

    override fun connect() {
        synchronized(lock) {
            // Closing first tears down the wrapped connection before a fresh cycle with a zeroed
            // counter begins.
            closePairingConnection()
            isStarted = true
            retryCount = 0
            handler.post(retryRunnable)
        }
    }

    override fun closePairingConnection() {
        synchronized(lock) {
            isStarted = false
            pairingConnectionManager.closePairingConnection()
        }
    }

    override fun setPairingConfig(configuration: PairingConfiguration?) {
        pairingConnectionManager.setPairingConfig(configuration)
    }

    override fun onPairingConnected() {
        listener?.onPairingConnected()
    }

    override fun onPairingConnectionNotPossible() {
        synchronized(lock) {
            if (isStarted) {
                // Example with maxRetries 4: failures one to four raise retryCount to 4 and each
                // schedule a retry. The fifth failure finds retryCount == 4 and reports not
                // possible instead of retrying.
                if (retryCount == maxRetries) {
                    Logger2.debug("Max retry count reached")
                    listener?.onPairingConnectionNotPossible()
                } else {
                    retryCount++

                    Logger2.info("Pairing connection attempt failed. Going to retry. Retry nr: $retryCount")
                    // Uses the uptime clock, which is the time base postAtTime expects. With a
                    // delay of 1000, the next attempt runs about one second after this failure.
                    handler.postAtTime(retryRunnable, systemClock.uptimeMillis() + delay)
                }
            } else {
                Logger2.debug("Was stopped, don't trigger a retry")
            }
        }
    }
}
