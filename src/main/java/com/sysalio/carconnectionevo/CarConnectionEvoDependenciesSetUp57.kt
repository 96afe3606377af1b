package com.sysalio.carconnectionevo

import aw.a_2
import app.dependency.DependencyResolver
import pairing2.XrayServiceApi

internal class CarConnectionEvoDependenciesSetUp57(private val dependencyContainer: DependencyResolver) : a_2<XrayServiceApi> {
    /**
     * XrayService comes from this package, while XrayServiceApi comes from pairing2.
     */
    override fun invoke(): XrayServiceApi = XrayService(dependencyContainer)
}
