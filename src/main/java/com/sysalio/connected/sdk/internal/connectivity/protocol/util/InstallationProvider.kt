/*
 * Declares a factory for Installation objects, with a companion default.
 */
package com.sysalio.connected.sdk.internal.connectivity.protocol.util

interface InstallationProvider {

    fun createInstallation(): Installation


    companion object {

        /**
         * Each call builds a new InstallationProviderImpl.
         */
        fun createInstance(): InstallationProvider =
            InstallationProviderImpl()
    }
}
