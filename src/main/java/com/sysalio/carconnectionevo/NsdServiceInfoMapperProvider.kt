/*
 * Produces a fresh NsdServiceInfoMapper per call, constructed from the resolver held since this
 * provider was created; mapper instances are not shared.
 */
package com.sysalio.carconnectionevo

import com.sysalio.carconnectionevo.discovery.NsdServiceInfoMapper
import app.dependency.DependencyResolver

internal class NsdServiceInfoMapperProvider(private val dependencyContainer: DependencyResolver) : () -> NsdServiceInfoMapper {


    override fun invoke(): NsdServiceInfoMapper {
        return NsdServiceInfoMapper(dependencyContainer)
    }

}
