/*
 * Constructs a separate SdipCoreEndpointResolver on every invoke, handing it the resolver this
 * provider holds; no endpoint resolver instance is kept or reused here.
 */
package com.sysalio.carconnectionevo

import com.sysalio.carconnectionevo.providers.sdipcore.wifi.SdipCoreEndpointResolver
import app.dependency.DependencyResolver

internal class SdipCoreEndpointResolverProvider(private val dependencyContainer: DependencyResolver) : () -> SdipCoreEndpointResolver {
        override fun invoke(): SdipCoreEndpointResolver {
            return SdipCoreEndpointResolver(dependencyContainer)
        }
    }
