/*
 * Decides remote key support on Samsung devices by checking that a specific wallet package is
 * installed at version 1.4 or later, and reuses the answer once it is computed. Availability is
 * always reported as true.
 */
package phone

import app.evreza.LoggerProvider
import install.InstallInfo

internal class SamsungManufacturer(
    private val installInfo: InstallInfo,
    private val versionChecker: PackageVersionChecker = PackageVersionChecker(),
) : PhoneManufacturer {

    /**
     * Holds the first result computed while the package was installed; null means not yet checked,
     * and the not-installed case is never stored, so it is checked again on each read.
     */
    private var rkeSupportedCache: Boolean? = null
    private val logger = LoggerProvider.getLogger()


    override val isRkeSupported: Boolean
        get() {
            val cache = rkeSupportedCache
            if (cache != null) {
                logger.debug("Installed wallet version support: {}", cache)
                return cache
            }
            val packageName = "com.samsung.android.dkey"
            if (installInfo.isPackageInstalled(packageName)) {
                val packageVersionName =
                    installInfo.getPackageVersionName(packageName)
                val isRkeSupportedByWalletVersion =
                    versionChecker.isPackageVersionNameAtLeast(packageVersionName, 1, 4)
                rkeSupportedCache = isRkeSupportedByWalletVersion
                logger.debug(
                    "SamsungManufacturer: isRkeSupportedByWalletVersion == {}. App version is: '{}')",
                    isRkeSupportedByWalletVersion, packageVersionName
                )
                return rkeSupportedCache ?: false
            }
            logger.debug("SamsungManufacturer: isRkeSupportedByWalletVersion == false (wallet app not installed)")
            return false
        }

    override val isAvailable: Boolean
        get() = true
}
