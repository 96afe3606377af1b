package com.sysalio.carconnectionevo

import aw.a_2
import app.dependency.DependencyResolver
import com.sysalio.carconnectionevo.providers.EventFlowProvider
import com.sysalio.carconnectionevo.providers.WifiCredentialsProvider

internal class CarConnectionEvoDependenciesSetUp53(private val dependencyContainer: DependencyResolver) : a_2<EventFlowProvider> {
    /**
     * WifiCredentialsProvider is handed out as EventFlowProvider, with a fresh one on every call.
     */
    override fun invoke(): EventFlowProvider = WifiCredentialsProvider(dependencyContainer)
}
