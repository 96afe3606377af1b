/*
 * Picks which PlatformApiGateway implementation backs each call from an SDK check, passing both
 * the held resolver.
 */
package com.sysalio.carconnectionevo

import app.dependency.DependencyResolver
import com.sysalio.carconnectionevo.util.SdkVersionChecker
import wificonnect.IntentConnectAttemptFactory
import wificonnect.NetworkRequestConnectAttemptFactory
import wificonnect.PlatformApiGateway

internal class PlatformApiGatewayProvider(private val platformApiAvailabilityChecker: SdkVersionChecker, private val dependencyContainer: DependencyResolver) : () -> PlatformApiGateway {
    /**
     * The check runs on every invoke: true from isAndroidSOrT() gives IntentConnectAttemptFactory,
     * false gives NetworkRequestConnectAttemptFactory.
     */
    override fun invoke(): PlatformApiGateway = (if (platformApiAvailabilityChecker.isAndroidSOrT()) IntentConnectAttemptFactory(dependencyContainer) else NetworkRequestConnectAttemptFactory(dependencyContainer))
}
