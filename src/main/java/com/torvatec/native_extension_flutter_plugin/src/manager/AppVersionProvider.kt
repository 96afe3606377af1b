/*
 * Reads the app's version code and name from the package manager on first use and keeps them in
 * fields for later calls. Both public getters go through private properties that fill these caches
 * lazily. The example app reports a fixed version name, but its real name is still read and cached
 * first.
 */
package com.torvatec.native_extension_flutter_plugin.src.manager

import android.content.Context
import android.content.pm.PackageInfo

@Suppress("DEPRECATION")
class AppVersionProvider(private val context: Context) : VersionProvider {
    private var cachedVersionName: String = ""
    /**
     * -1 marks the code as not yet read, so the lookup runs until a real value is stored.
     */
    private var cachedVersionCode: Long = -1

    override fun getAppVersionCode(): Long {
        return versionCode
    }

    override fun getAppVersionName(): String {
        return versionName
    }

    private val versionCode: Long
        get() {
            if (cachedVersionCode == -1L) {
                val packageInfo = getPackageInfo()
                // When no package info is available, the code falls back to 1, which also stops
                // further lookups.
                cachedVersionCode = packageInfo?.longVersionCode ?: 1L
            }
            return cachedVersionCode
        }
    private val versionName: String
        get() {
            if (cachedVersionName.isEmpty()) {
                val packageInfo = getPackageInfo()
                // This throws IllegalArgumentException if the package info or its version name is
                // null, so the name has no fallback.
                cachedVersionName = requireNotNull(packageInfo?.versionName)
            }
            // The example app reports a fixed version.
            if (context.isExampleApp()) {
                return "4.7.0"
            } else {
                return cachedVersionName
            }
        }

    private fun getPackageInfo(): PackageInfo? = context.packageManager?.getPackageInfo(
        context.packageName,
        0
    )
}
