/*
 * Compares the leading major and minor numbers of a dotted version name against a required
 * minimum, logs the outcome, and returns false for anything it cannot parse.
 */
package phone

import app.evreza.LoggerProvider

class PackageVersionChecker {

    private val logger = LoggerProvider.getLogger()

    /**
     * Checks whether the "major.minor" prefix of [packageVersionName] is at least [major].[minor].
     */
    fun isPackageVersionNameAtLeast(packageVersionName: String, major: Int, minor: Int): Boolean {
        val split = packageVersionName.split(".")
        // Input with fewer than two parts, such as "1" or an empty string, cannot be compared and
        // counts as below the minimum.
        if (split.size < 2) {
            logger.error(
                "PackageNameVersionChecker: isPackageVersionNameAtLeast == false (packageVersionName not parsable: {})",
                packageVersionName
            )
            return false
        }
        // Records which part is being parsed so the error log can name it; "1.4-beta" fails on the
        // second part.
        var param = "First"
        return try {
            val majorParam = split[0].toInt()
            param = "Second"
            val minorParam = split[1].toInt()

            // App version is bigger than the required one
            if (majorParam > major) {
                logger.debug("PackageNameVersionChecker: isPackageVersionNameAtLeast == true")
                return true
            }

            // Major version are equal, check minor
            if (majorParam == major && minorParam >= minor) {
                logger.debug("PackageNameVersionChecker: isPackageVersionNameAtLeast == true")
                return true
            }
            logger.debug("PackageNameVersionChecker: isPackageVersionNameAtLeast == false")
            false
        } catch (e: NumberFormatException) {
            logger.error(
                "PackageNameVersionChecker: isPackageVersionNameAtLeast == false ({} param not parsable: {})",
                param,
                packageVersionName
            )
            false
        }
    }
}
