/*
 * Returns the PreferencesProvider interface backed by a new SharedPreferencesProvider per call;
 * callers depend only on the interface, and the held resolver is handed on unchanged.
 */
package com.sysalio.carconnectionevo

import com.sysalio.carconnectionevo.providers.PreferencesProvider
import com.sysalio.carconnectionevo.providers.SharedPreferencesProvider
import app.dependency.DependencyResolver

internal class PreferencesProviderFactory(private val dependencyContainer: DependencyResolver) : () -> PreferencesProvider {
    override fun invoke(): PreferencesProvider {
        return SharedPreferencesProvider(dependencyContainer)
    }
}
