/*
 * Each createInstallation call builds and returns a new Installation; nothing is cached.
 */
package com.sysalio.connected.sdk.internal.connectivity.protocol.util

internal class InstallationProviderImpl : InstallationProvider {
    override fun createInstallation(): Installation = Installation()
}
