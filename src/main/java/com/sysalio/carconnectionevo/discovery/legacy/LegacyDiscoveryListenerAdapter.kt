/*
 * Logs NSD discovery callbacks and passes found and lost services on to a LegacyNsdListener. Start
 * and stop failures are only logged, and subclasses must still implement the discovery started and
 * stopped callbacks.
 */
package com.sysalio.carconnectionevo.discovery.legacy

import android.net.nsd.NsdManager
import android.net.nsd.NsdServiceInfo
import logging.Logger2

abstract class LegacyDiscoveryListenerAdapter(
    private val listener: LegacyNsdListener,
) : NsdManager.DiscoveryListener {
    override fun onServiceFound(
        service: NsdServiceInfo,
    ) {
        Logger2.d("EVO: onServiceFound: $service")
        listener.onServiceFound(service)
    }

    override fun onServiceLost(service: NsdServiceInfo) {
        // Lost services are logged at error level, unlike found ones.
        Logger2.e("EVO: onServiceLost: $service")
        listener.onServiceLost(service)
    }
    /**
     * Failures are not forwarded, so the listener gets no signal when discovery never starts.
     */
    override fun onStartDiscoveryFailed(serviceType: String, errorCode: Int) {
        Logger2.e("EVO: onStartDiscoveryFailed serviceType: $serviceType, errorCode: $errorCode")
    }

    override fun onStopDiscoveryFailed(serviceType: String, errorCode: Int) {
        Logger2.e("EVO: onStopDiscoveryFailed serviceType: $serviceType, errorCode:$errorCode")
    }
}
