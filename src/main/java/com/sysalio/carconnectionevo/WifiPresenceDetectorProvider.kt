/*
 * Supplies WiFi network presence detectors.
 */
package com.sysalio.carconnectionevo

import app.dependency.DependencyResolver
import com.sysalio.carconnectionevo.services.wifi.WifiNetworkPresenceDetector

class WifiPresenceDetectorProvider(private val dependencyContainer: DependencyResolver) :
    () -> WifiNetworkPresenceDetector {
    override fun invoke(): WifiNetworkPresenceDetector {
        // A new detector is built on every call, and every detector from this provider receives
        // the same DependencyResolver.
        return WifiNetworkPresenceDetector(dependencyContainer)
    }
}
