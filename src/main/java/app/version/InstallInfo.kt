package app.version

/**
 * Which apps are installed on the phone, and at which version.
 */
interface InstallInfo {
    fun isInstalled(packageName: String): Boolean

    /**
     * The version name of an installed app, or an empty string.
     */
    fun getVersionName(packageName: String): String
}
