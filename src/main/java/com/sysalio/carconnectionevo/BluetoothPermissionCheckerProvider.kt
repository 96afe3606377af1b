package com.sysalio.carconnectionevo

import com.sysalio.carconnectionevo.services.bluetooth.BluetoothPermissionChecker
import app.dependency.DependencyResolver

/**
 * Unlike PermissionChecker in PermissionCheckerProvider, which gets only a resolved Context, this checker receives
 * the whole container.
 */
internal class BluetoothPermissionCheckerProvider(private val dependencyContainer: DependencyResolver) : () -> BluetoothPermissionChecker {
    override fun invoke(): BluetoothPermissionChecker {
        return BluetoothPermissionChecker(dependencyContainer)
    }
}
