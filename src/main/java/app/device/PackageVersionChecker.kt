/*
 * Checks whether a dotted version string meets a major.minor minimum, logging the outcome and
 * returning false rather than throwing when the string can't be parsed.
 */
package app.device

import app.components.LoggerHolder

internal class PackageVersionChecker {

    private val logger = LoggerHolder.getLogger()

    fun isPackageVersionNameAtLeast(packageVersionName: String, majorVersion: Int, minorVersion: Int): Boolean {
        // Only the first two dot-separated parts are compared
        val parts = packageVersionName.split(".")

        // A string with no dot, such as "7", splits into one part and is rejected here.
        if (parts.size < 2) {
            logger.error("PackageNameVersionChecker: isPackageVersionNameAtLeast == false (packageVersionName not parsable: {})", packageVersionName)
            return false
        }

        // This is set only after the first part parses, so the catch block can report which part
        // was malformed: "x.4" logs First, and "1.4-beta" logs Second.
        var majorParsed = false
        return try {
            val majorNumber = parts[0].toInt()
            majorParsed = true
            val minorNumber = parts[1].toInt()

            // The major number decides unless it ties, and then the minor must reach the minimum:
            // against 1.4, "2.0" passes, "1.10.3" passes because 10 >= 4, and "1.3.9" fails.
            if (majorNumber > majorVersion || (majorNumber == majorVersion && minorNumber >= minorVersion)) {
                logger.debug("PackageNameVersionChecker: isPackageVersionNameAtLeast == true")
                true
            } else {
                logger.debug("PackageNameVersionChecker: isPackageVersionNameAtLeast == false")
                false
            }

        } catch (e: NumberFormatException) {
            val paramName = if (majorParsed) "Second" else "First"
            logger.error("PackageNameVersionChecker: isPackageVersionNameAtLeast == false ({} param not parsable: {})", paramName, packageVersionName)
            false
        }
    }
}
