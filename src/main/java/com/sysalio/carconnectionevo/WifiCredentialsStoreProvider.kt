/*
 * Creates a WifiCredentialsStore per call from the held DependencyResolver; nothing is cached, so
 * callers get separate store objects.
 */
package com.sysalio.carconnectionevo

import app.dependency.DependencyResolver
import app.settings.WifiCredentialsStore

class WifiCredentialsStoreProvider(private val dependencyContainer: DependencyResolver) :
    () -> WifiCredentialsStore {
    override fun invoke(): WifiCredentialsStore {
        return WifiCredentialsStore(dependencyContainer)
    }
}
