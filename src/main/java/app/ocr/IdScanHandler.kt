/*
 * Opens the ID card preview activity with the card side, credentials and permission texts as
 * extras. It then reads the intent that the activity returns, either into a map or into an error
 * code. parseResult and parseErrorCode only make sense for the result of the activity started by
 * launch.
 */
package app.ocr

import android.app.Activity
import android.content.Intent
import com.torvatec.is_ocr_plugin.controller.IDNewCardPreviewActivity
import com.torvatec.is_ocr_plugin.util.IdCardInfo
import ocr.IdCardMapper
import ocr.pigeon.ScanRequest

class IdScanHandler : ScanHandler {
    override fun launch(
        activity: Activity,
        key: String,
        secretId: String,
        secretKey: String,
        token: String,
        permissionsTitle: String,
        permissionsContent: String
    ) {
        val intent =
            Intent(activity, IDNewCardPreviewActivity::class.java).apply {
                putExtra("ID_CARD_SIDE", key)
                putExtra("secretId", secretId)
                putExtra("secretKey", secretKey)
                putExtra("token", token)
                putExtra("permissionsTitle", permissionsTitle)
                putExtra("permissionsContent", permissionsContent)
            }
        // Request code 1004 lets the result handler tell this scan apart from other activity
        // results.
        activity.startActivityForResult(intent, 1004)
    }

    /**
     * Returns null when data is null or the "result" extra is not an IdCardInfo.
     */
    override fun parseResult(data: Intent?, pigeonRequest: ScanRequest?, key: String): Map<String, Any>? =
        (data?.getSerializableExtra("result") as? IdCardInfo)?.let { IdCardMapper.toMap(it) }

    /**
     * Gives 900 when the intent lacks "errorCode", and null when there is no intent at all.
     */
    override fun parseErrorCode(data: Intent?): Int? = data?.getIntExtra(
        "errorCode",
        900
    )

}
