/*
 * Binds WifiEnabledObserver to a new WifiBroadcastReceiver per invoke, constructed from the
 * resolver given at creation; the concrete receiver type stays hidden from callers.
 */
package com.sysalio.carconnectionevo

import app.dependency.DependencyResolver
import com.sysalio.carconnectionevo.services.wifi.WifiBroadcastReceiver
import com.sysalio.carconnectionevo.services.wifi.WifiEnabledObserver

internal class WifiEnabledObserverProvider(private val dependencyContainer: DependencyResolver) : () -> WifiEnabledObserver {
    override fun invoke(): WifiEnabledObserver = WifiBroadcastReceiver(dependencyContainer)
}
