/*
 * Polls a network's link properties on a single background thread until an IPv4 address appears,
 * then reports IPV4_AVAILABLE to the listener. If the check runs longer than five seconds, it
 * reports IPV4_CHECK_TIMEOUT instead. Only one check is tracked at a time: starting a check for a
 * different network stops the current one, while a repeat start for the same network is ignored.
 * Stopping works through a flag that each pending run reads before doing anything.
 */
package com.sysalio.connected.sdk.connectivity.internal.wifi.network

import android.net.ConnectivityManager
import android.net.Network
import android.os.SystemClock

import com.sysalio.connected.sdk.connectivity.internal.wifi.network.connectionstate.WifiStateMachineEvent
import com.sysalio.connected.sdk.util.eventaggregator.EventListener
import com.sysalio.connected.sdk.util.notifier.CallbackNotifier

import logging.Logger2

import java.net.Inet4Address
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit

internal class Ipv4Checker(
    private val connectivityManager: ConnectivityManager,
    private val callbackNotifier: CallbackNotifier<EventListener<WifiStateMachineEvent>>
) {

    /**
     * The number of milliseconds after the runnable was created, beyond which the next run reports
     * a timeout instead of polling.
     */
    private val maxCheckTime = 5000
    /**
     * Used both for the first run after a start and between later polls.
     */
    private val delayMillis: Int = 200
    private var runnable: CheckIpRunnable? = null
    /**
     * A single thread, so runs from an old check and a new one never overlap.
     */
    private var scheduler: ScheduledExecutorService = Executors.newSingleThreadScheduledExecutor()

    fun startCheckingIpv4Availability(network: Network?) {
        synchronized(this) {
            if (network != null) {
                val currentRunnable = runnable
                if (currentRunnable != null && !currentRunnable.isStopped) {
                    if (currentRunnable.network == network) {
                        Logger2.debug("Already checking Ipv4 availability for network (%s), do nothing", network)
                        return
                    } else {
                        Logger2.warn("Already checking Ipv4 for other network (%s). Going to stop current check",
                            currentRunnable.network)
                        // The old runnable may still be queued. The flag makes its next run return
                        // without notifying or rescheduling.
                        currentRunnable.isStopped = true
                        runnable = null
                    }
                }
                val newRunnable = CheckIpRunnable(network)
                runnable = newRunnable
                scheduler.schedule(newRunnable, delayMillis.toLong(), TimeUnit.MILLISECONDS)
            } else {
                Logger2.error("startCheckingIpv4Availability() network is null. Can not start check " )
            }
        }
    }

    fun stopCheckingIpv4Availability() {
        synchronized(this) {
            runnable?.isStopped = true
            runnable = null
        }
    }

    inner class CheckIpRunnable(val network: Network) : Runnable {
        /**
         * Set at construction, so the initial 200 ms delay already counts toward the five-second
         * limit.
         */
        var initializationTime: Long = SystemClock.uptimeMillis()
        var isStopped = false

        override fun run() {
            if (!isStopped) {
                val currentTimeMillis = SystemClock.uptimeMillis()
                // Example: a runnable created at uptime 1000 first runs at about 1200 and then
                // polls every 200 ms. The run at about 6000 still polls, and the next one, roughly
                // the 26th, times out.
                if (currentTimeMillis > initializationTime + maxCheckTime) {
                    Logger2.info("IPV4 check timed out")
                    callbackNotifier.notifyListener {
                        it.onEvent(WifiStateMachineEvent.IPV4_CHECK_TIMEOUT, null)
                    }
                    isStopped = true
                } else {
                    val linkProperties = connectivityManager.getLinkProperties(network)
                    val hasIpv4 =
                        linkProperties?.linkAddresses?.any { it.address is Inet4Address }

                    hasIpv4?.let {
                        if (hasIpv4) {
                            callbackNotifier.notifyListener {
                                it.onEvent(WifiStateMachineEvent.IPV4_AVAILABLE, null)
                            }
                            isStopped = true
                            return
                        }
                    }
                    // Reschedules itself. Only a found address, a timeout or the stop flag ends
                    // the chain.
                    scheduler.schedule(this, delayMillis.toLong(), TimeUnit.MILLISECONDS)
                }
            }
        }
    }
}
