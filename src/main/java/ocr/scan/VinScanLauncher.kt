/*
 * Starts the VIN scanning screen for a result, then reads back the scanned VIN as a one-entry map
 * or an error code.
 */
package ocr.scan

import android.app.Activity
import android.content.Intent
import app.ocr.plugin.ScanResources
import com.torvatec.is_ocr_plugin.controller.ScanVinPreviewActivity
import ocr.bridge.NullSafeStrings
import ocr.callback.ScanCallback

class VinScanLauncher : ScanLauncher {

    override fun launch(
        activity: Activity,
        key: String,
        secretId: String,
        secretKey: String,
        token: String,
        permissionsTitle: String,
        permissionsContent: String
    ) {
        val intent = Intent(activity, ScanVinPreviewActivity::class.java)
        // The tip text is resolved from resources by the launching activity and passed on as a
        // plain string.
        intent.putExtra("EXTRA_SCAN_VIN_TIPS_KEY", activity.getString(ScanResources.ocr_tips));
        intent.putExtra("EXTRA_KEY_APP_KEY", key)
        intent.putExtra("secretId", secretId)
        intent.putExtra("secretKey",secretKey)
        intent.putExtra("token", token)
        // Request code 1000 differs from the 1004 that IdCardScanLauncher uses.
        activity.startActivityForResult(intent, 1000)
    }

    override fun parseResult(data: Intent?, callback: ScanCallback?, key: String): Map<*, *> {
        // The method always returns a map with a single VIN key, even when data is null. The
        // possibly null result extra goes through NullSafeStrings before it is stored.
        return mapOf("VIN" to NullSafeStrings.INSTANCE.nullToEmpty(data?.getStringExtra("result")))
    }

    override fun getErrorCode(data: Intent?): Int? {
        // The result is null without an intent, and 900 when the error-code extra is absent.
        return data?.getIntExtra("EXTRA_KEY_RESULT_ERROR_CODE", 900);
    }
}
