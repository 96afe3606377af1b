/*
 * Supplies an AppLifecycleObserver on demand; each invoke builds a fresh AppLifecycleStateProvider
 * from the resolver, so two calls never share an instance.
 */
package com.sysalio.carconnectionevo

import app.dependency.DependencyResolver
import com.sysalio.carconnectionevo.util.appLifecycle.AppLifecycleObserver
import com.sysalio.carconnectionevo.util.appLifecycle.AppLifecycleStateProvider

internal class AppLifecycleObserverProvider(private val dependencyContainer: DependencyResolver) : () -> AppLifecycleObserver {
    override fun invoke(): AppLifecycleObserver = AppLifecycleStateProvider(dependencyContainer)
}
