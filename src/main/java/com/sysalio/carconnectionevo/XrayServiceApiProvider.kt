/*
 * Returns a new XrayService, typed as XrayServiceApi, on each call, built from the held resolver.
 */
package com.sysalio.carconnectionevo

import app.dependency.DependencyResolver
import pairing2.XrayServiceApi

internal class XrayServiceApiProvider(private val dependencyContainer: DependencyResolver) : () -> XrayServiceApi {
    override fun invoke(): XrayServiceApi = XrayService(dependencyContainer)
}
