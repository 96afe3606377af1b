/*
 * Supplies a BluetoothClassicConnectionRepository built from the resolver; each invoke constructs
 * a new repository object rather than returning a shared one.
 */
package com.sysalio.carconnectionevo

import app.dependency.DependencyResolver
import com.sysalio.carconnectionevo.models.storage.BluetoothClassicConnectionRepository

internal class BluetoothClassicConnectionRepositoryProvider(private val dependencyContainer: DependencyResolver) : () -> BluetoothClassicConnectionRepository {
    override fun invoke(): BluetoothClassicConnectionRepository = BluetoothClassicConnectionRepository(dependencyContainer)
}
