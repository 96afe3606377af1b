/*
 * Opens the VIN scan preview activity with a tips text, the app key and credentials. It then reads
 * the scanned VIN or an error code from the intent the activity returns.
 */
package app.ocr

import android.app.Activity
import android.content.Intent
import com.torvatec.is_ocr_plugin.controller.ScanVinPreviewActivity
import ocr.VinMapper
import ocr.pigeon.ScanRequest

class VinScanHandler : ScanHandler {
    override fun launch(
        activity: Activity,
        key: String,
        secretId: String,
        secretKey: String,
        token: String,
        permissionsTitle: String,
        permissionsContent: String
    ) {
        val intent = Intent(activity, ScanVinPreviewActivity::class.java).apply {
            putExtra(
                "EXTRA_SCAN_VIN_TIPS_KEY",
                activity.getString(ocr.plugin.R.string.ocr_tips)
            )
            putExtra(
                "EXTRA_KEY_APP_KEY",
                key
            )
            putExtra("secretId", secretId)
            putExtra("secretKey", secretKey)
            putExtra("token", token)
        }
        // Request code 1000 keeps VIN results apart from the ID scan, which uses 1004.
        activity.startActivityForResult(intent,
            1000)
    }

    /**
     * Always returns a map with the single key "VIN". Its value comes from VinMapper.parse, which
     * receives null when data is null or the extra is missing.
     */
    override fun parseResult(data: Intent?, pigeonRequest: ScanRequest?, key: String): Map<String, Any> {
        return mapOf("VIN" to VinMapper.parse(data?.getStringExtra(
            "result")))
    }

    /**
     * Gives 900 when the error extra is absent, and null when there is no intent.
     */
    override fun parseErrorCode(data: Intent?): Int? = data?.getIntExtra(
        "EXTRA_KEY_RESULT_ERROR_CODE",
        900
    )

}
