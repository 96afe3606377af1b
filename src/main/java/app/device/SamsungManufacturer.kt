/*
 * Samsung strategy: remote keyless entry is always reported as supported, while wallet support
 * depends on the installed wallet package's version. That answer comes from InstallInfo and
 * PackageVersionChecker and is cached after the first check that finds the package.
 */
package app.device

import app.components.LoggerHolder
import app.version.InstallInfo

internal class SamsungManufacturer(
    val installInfo: InstallInfo,
    val versionChecker: PackageVersionChecker = PackageVersionChecker()
) : ManufacturerStrategy {

    private val logger = LoggerHolder.getLogger()
    /**
     * Null means not yet determined, so the version check runs on the next call.
     */
    private var cachedSupport: Boolean? = null

    override fun isRkeSupported() = true

    override fun isWalletSupported(): Boolean {
        val cached = cachedSupport
        if (cached != null) {
            logger.debug("Installed wallet version support: {}", cached)
            return cached
        }

        val packageName = "com.samsung.android.dkey"

        // A missing package is not cached, so later calls check installation again and can pick up
        // a wallet installed in the meantime.
        val isInstalled = installInfo.isInstalled(packageName)
        if (isInstalled) {
            val packageVersionName = installInfo.getVersionName(packageName)
            // The installed wallet must be version 1.4 or newer, so "1.3.x" or an unparsable
            // version gives false, and that false is cached too.
            val isRkeSupportedByWalletVersion = versionChecker.isPackageVersionNameAtLeast(
                packageVersionName = packageVersionName,
                majorVersion = 1,
                minorVersion = 4
            )
            cachedSupport = isRkeSupportedByWalletVersion
            logger.debug("SamsungManufacturer: isRkeSupportedByWalletVersion == {}. App version is: '{}')", isRkeSupportedByWalletVersion, packageVersionName)
            return cachedSupport ?: false
        }

        logger.debug("SamsungManufacturer: isRkeSupportedByWalletVersion == false (wallet app not installed)")
        return false
    }
}
