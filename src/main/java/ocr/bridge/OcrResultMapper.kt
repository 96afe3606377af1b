/*
 * Converts OCR results and SDK error codes into plain values for the bridge: a string-keyed map of
 * card fields, or an OcrErrorInfo holding a numeric code and a localized message. Both functions
 * keep no state, and toErrorInfo needs an Activity only to resolve string resources.
 */
package ocr.bridge

import android.app.Activity

import app.ocr.plugin.ScanResources
import com.torvatec.is_ocr_plugin.util.IdCardInfo

object OcrResultMapper {
    /**
     * The side flag becomes the string "1" for front and "0" otherwise; every other field is
     * passed through as is, so null fields stay null in the map.
     */
    fun toParamMap(idCardData: IdCardInfo): Map<String, Any?> {
        return mapOf(
            "idCardSide" to if (idCardData.isFront) "1" else "0",
            "image" to idCardData.image,
            "name" to idCardData.name,
            "gender" to idCardData.sex,
            "nation" to idCardData.nation,
            "birthday" to idCardData.birth,
            "address" to idCardData.address,
            "number" to idCardData.number,
            "issueAuthority" to idCardData.authority,
            "carVIN" to idCardData.vin,
            "validity" to idCardData.validity,
        )
    }

    fun toErrorInfo(errorCode: String, activity: Activity, cardType: String?): OcrErrorInfo {
        var code: Int
        var message: String

        // Codes are matched exactly, and any unlisted code falls to 444. For example,
        // "FailedOperation.OcrFailed" with cardType "idCard" gives 201 with the ID-specific
        // message, while any other or null cardType gives 201 with the generic message.
        when (errorCode) {
            "FailedOperation.ImageDecodeFailed" -> {
                code = 203
                message = activity.getString(ScanResources.failure_operation_image_decode_failure)
            }

            "FailedOperation.DownLoadError" -> {
                code = 202
                message = activity.getString(ScanResources.failure_operation_download_error)
            }

            "FailedOperation.OcrFailed" -> {
                code = 201
                message = activity.getString(
                    when (cardType) {
                        "idCard" -> ScanResources.failure_operation_ocr_ID_failed
                        else -> ScanResources.failure_operation_ocr_failed
                    }
                )
            }

            "AuthFailure.TokenFailure" -> {
                code = 101
                message = activity.getString(ScanResources.auth_failure_token_failuer)
            }

            else -> {
                code = 444
                message = activity.getString(ScanResources.failure_operation_other)
            }
        }
        return OcrErrorInfo(code, message)
    }
}
