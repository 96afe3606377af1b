/*
 * Supplies one fixed-name SharedPreferences file, with the Context passed in directly or fetched
 * from a DependencyContainer.
 */
package com.sysalio.carconnectionevo.providers

import android.content.Context
import android.content.SharedPreferences
import dependency.DependencyContainer

class CarConnectionPreferences(private val context: Context) : PreferencesProvider {

    constructor(dependencyContainer: DependencyContainer) : this(dependencyContainer.get(Context::class.java))

    /**
     * Mode 0 is MODE_PRIVATE, and every call opens the same named file.
     */
    override fun getPreferences(): SharedPreferences = context.getSharedPreferences("car-connection-evo-shared-preferences", 0)

    companion object
}
