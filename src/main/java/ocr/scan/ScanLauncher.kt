package ocr.scan

import android.app.Activity
import android.content.Intent
import ocr.callback.ScanCallback

/** Starts one kind of OCR scan screen for a result, and reads the result it returns. */
interface ScanLauncher {
    fun launch(
        activity: Activity,
        key: String,
        secretId: String,
        secretKey: String,
        token: String,
        permissionsTitle: String,
        permissionsContent: String
    )

    /** The scan's values for Dart, from the screen's RESULT_OK data. */
    fun parseResult(data: Intent?, callback: ScanCallback?, key: String): Map<*, *>?

    /** The error code a cancelled screen returns. */
    fun getErrorCode(data: Intent?): Int?
}
