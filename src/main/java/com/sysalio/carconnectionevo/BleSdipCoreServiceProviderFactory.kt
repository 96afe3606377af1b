/*
 * Supplies a new BleSdipCoreServiceProvider per invoke, built from the resolver; the factory keeps
 * no instance, so calls never share one.
 */
package com.sysalio.carconnectionevo

import com.sysalio.carconnectionevo.providers.sdipcore.ble.BleSdipCoreServiceProvider
import app.dependency.DependencyResolver

internal class BleSdipCoreServiceProviderFactory(private val dependencyContainer: DependencyResolver) : () -> BleSdipCoreServiceProvider {
        override fun invoke(): BleSdipCoreServiceProvider {
            return BleSdipCoreServiceProvider(dependencyContainer)
        }
    }
