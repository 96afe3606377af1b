/*
 * Logs legacy NsdManager discovery events and passes found and lost services to a
 * LegacyNsdListener. Start and stop failures are only logged and not forwarded. The class stays
 * abstract because the discovery started and stopped callbacks are left to subclasses.
 */
package com.sysalio.carconnectionevo.discovery.legacy

import android.net.nsd.NsdManager
import android.net.nsd.NsdServiceInfo
import logging.Logger

@Suppress("DEPRECATION")
public abstract class DiscoveryListenerAdapter(private val listener: LegacyNsdListener) : NsdManager.DiscoveryListener {

    override fun onServiceFound(service: NsdServiceInfo) {
        Logger.d("EVO: onServiceFound: $service")
        listener.onServiceFound(service)
    }

    override fun onServiceLost(service: NsdServiceInfo) {
        Logger.e("EVO: onServiceLost: $service")
        listener.onServiceLost(service)
    }

    override fun onStartDiscoveryFailed(serviceType: String, errorCode: Int) {
        Logger.e("EVO: onStartDiscoveryFailed serviceType: $serviceType, errorCode: $errorCode")
    }

    override fun onStopDiscoveryFailed(serviceType: String, errorCode: Int) {
        Logger.e("EVO: onStopDiscoveryFailed serviceType: $serviceType, errorCode:$errorCode")
    }
}
