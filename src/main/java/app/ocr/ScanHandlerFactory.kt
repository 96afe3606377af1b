/*
 * Maps a scan flag to a new handler, and any unknown flag yields null.
 */
package app.ocr

object ScanHandlerFactory {

    fun createHandler(flag: String): ScanHandler? {
        return when(flag){
            "vinScan" -> VinScanHandler()
            "idScan" -> IdScanHandler()
            else -> null
        }
    }

}
