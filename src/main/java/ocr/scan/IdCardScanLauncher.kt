/*
 * Starts the ID card capture screen for a result, then reads the returned intent either as a
 * parameter map built by OcrResultMapper or as an error code.
 */
package ocr.scan

import android.app.Activity
import android.content.Intent
import com.torvatec.is_ocr_plugin.controller.IDNewCardPreviewActivity
import com.torvatec.is_ocr_plugin.util.IdCardInfo
import ocr.bridge.OcrResultMapper
import ocr.callback.ScanCallback

class IdCardScanLauncher : ScanLauncher {
    override fun launch(
        activity: Activity,
        key: String,
        secretId: String,
        secretKey: String,
        token: String,
        permissionsTitle: String,
        permissionsContent: String
    ) {
        val intent = Intent(activity, IDNewCardPreviewActivity::class.java)
        // Here key is sent as the card side to capture, whereas VinScanLauncher sends its key as
        // the app key extra.
        intent.putExtra("ID_CARD_SIDE", key)
        intent.putExtra("secretId",secretId)
        intent.putExtra("secretKey",secretKey)
        intent.putExtra("token",token)
        intent.putExtra("permissionsTitle",permissionsTitle)
        intent.putExtra("permissionsContent",permissionsContent)
        // Request code 1004 differs from the 1000 that VinScanLauncher uses.
        activity.startActivityForResult(intent, 1004)
    }

    override fun parseResult(data: Intent?, callback: ScanCallback?, key: String): Map<*, *>? {
        // The result is null when data is null, when the result extra is missing, or when that
        // extra is not an IdCardInfo.
        val info = data?.getSerializableExtra("result") as? IdCardInfo ?: return null
        return OcrResultMapper.toParamMap(info);
    }

    override fun getErrorCode(data: Intent?): Int? {
        // The result is null when no intent came back, and 900 when the intent has no errorCode
        // extra.
        return data?.getIntExtra("errorCode", 900);
    }
}
