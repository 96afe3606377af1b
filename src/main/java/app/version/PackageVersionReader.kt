/*
 * Checks whether a package is installed and reads its version name through PackageManager. Both
 * public queries go through packageInfo, which turns any lookup failure into null, so callers get
 * false or an empty string instead of an exception.
 */
package app.version

import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Build
import app.components.LoggerHolder

class PackageVersionReader(private val packageManager: PackageManager) : InstallInfo {

    private val logger = LoggerHolder.getLogger()

    override fun isInstalled(packageName: String) = packageInfo(packageName) != null

    override fun getVersionName(packageName: String) = packageInfo(packageName)?.versionName.orEmpty()

    fun packageInfo(packageName: String): PackageInfo? {
        return try {
            // From API 33 the flags are passed as PackageInfoFlags with GET_META_DATA, while older
            // levels pass 0.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                packageManager.getPackageInfo(
                        packageName,
                        PackageManager.PackageInfoFlags.of(PackageManager.GET_META_DATA.toLong())
                )
            } else {
                @Suppress("DEPRECATION")
                packageManager.getPackageInfo(packageName, 0)
            }
        } catch (ex: Exception) {
            logger.debug("Cannot retrieve package {} details. Error: " + ex.message, packageName)
            null
        }
    }
}
