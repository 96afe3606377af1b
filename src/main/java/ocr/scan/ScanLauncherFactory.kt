/*
 * Maps a scan flag to a new launcher and returns null for any unknown flag.
 */
package ocr.scan

object ScanLauncherFactory {
    fun createLauncher(flag: String): ScanLauncher? = when (flag) {
        "vinScan" -> VinScanLauncher()
        "idScan" -> IdCardScanLauncher()
        else -> null
    }
}
