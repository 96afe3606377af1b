package com.sysalio.carconnectionevo

import bluetooth.PermissionChecker2
import app.dependency.DependencyResolver

/**
 * The resolved value is cast to Context, so a binding of another type fails here with
 * ClassCastException.
 */
internal class PermissionChecker2Provider(private val dependencyContainer: DependencyResolver) : () -> PermissionChecker2 {
    override fun invoke(): PermissionChecker2 {
        return PermissionChecker2(dependencyContainer.resolve(android.content.Context::class.java))
    }
}
