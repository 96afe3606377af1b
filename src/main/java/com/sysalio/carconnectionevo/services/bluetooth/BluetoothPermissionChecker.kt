/*
 * Checks whether the app holds the Bluetooth-related runtime permissions, choosing the permission
 * set from the platform level and logging each grant result.
 */
package com.sysalio.carconnectionevo.services.bluetooth

import android.Manifest
import bluetooth.PermissionChecker
import com.sysalio.carconnectionevo.util.SdkVersionChecker
import app.dependency.DependencyResolver
import logging.Logger2

class BluetoothPermissionChecker constructor(
    private val contextCompatWrapper: PermissionChecker,
    private val platformApiAvailabilityChecker: SdkVersionChecker
) {

    /**
     * Secondary constructor that pulls both collaborators from the dependency resolver instead of
     * taking them directly.
     */
    constructor(dependencyContainer: DependencyResolver) : this(
        contextCompatWrapper = dependencyContainer.resolve(PermissionChecker::class.java),
        platformApiAvailabilityChecker = dependencyContainer.resolve(SdkVersionChecker::class.java)
    )

    fun hasBluetoothPermissions(): Boolean {
        return if (platformApiAvailabilityChecker.isAtLeastS) {
            // Both scan and connect must be granted, and && skips the connect check and its log
            // line when scan is denied.
            isPermissionGranted(Manifest.permission.BLUETOOTH_SCAN) && isPermissionGranted(
                Manifest.permission.BLUETOOTH_CONNECT
            )
        } else {
            isPermissionGranted(Manifest.permission.ACCESS_FINE_LOCATION)
        }
    }

    private fun isPermissionGranted(permission: String): Boolean = contextCompatWrapper
        .isPermissionGranted(permission)
        .also { Logger2.logger.d("EVO: permission: $permission isGranted: $it") }
}
