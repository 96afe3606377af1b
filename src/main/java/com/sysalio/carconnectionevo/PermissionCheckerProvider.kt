/*
 * Builds a PermissionChecker per call from the Context resolved at that moment, rather than from
 * the whole resolver.
 */
package com.sysalio.carconnectionevo

import bluetooth.PermissionChecker
import app.dependency.DependencyResolver

internal class PermissionCheckerProvider(private val dependencyContainer: DependencyResolver) : () -> PermissionChecker {
    override fun invoke(): PermissionChecker {
        return PermissionChecker(dependencyContainer.resolve(android.content.Context::class.java))
    }
}
