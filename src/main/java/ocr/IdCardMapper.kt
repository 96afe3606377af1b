/*
 * Turns ID card OCR output into a flat string-keyed map and turns OCR error strings into an
 * OcrError with a numeric code and a message read from the activity's string resources. The two
 * functions share no state.
 */
package ocr

import android.app.Activity
import com.torvatec.is_ocr_plugin.util.IdCardInfo
import ocr.plugin.StringRes

object IdCardMapper {
  /**
   * idCardSide is encoded as "1" for the front of the card and "0" for any other side; all other
   * values are copied through unchanged.
   */
  fun toMap(idCardData: IdCardInfo): Map<String, Any> =
    mapOf(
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
      "validity" to idCardData.validity
    )

  /**
   * Known error strings map to codes 101 and 201 to 203; any other string, including an empty one,
   * gives 444 with the generic message.
   */
  fun mapErrorCode(
    errorCode: String,
    activity: Activity,
    idCardSide: String?
  ): OcrError {
    return when (errorCode) {
      "AuthFailure.TokenFailure" -> {
        OcrError(
          101,
          activity.getString(StringRes.auth_failure_token_failuer)
        )
      }
      "FailedOperation.OcrFailed" -> {
        OcrError(
          201,
          activity.getString(
            if (idCardSide == "idCard") StringRes.failure_operation_ocr_ID_failed
            else StringRes.failure_operation_ocr_failed
          )
        )
      }
      "FailedOperation.DownLoadError" -> {
        OcrError(
          202,
          activity.getString(StringRes.failure_operation_download_error)
        )
      }
      "FailedOperation.ImageDecodeFailed" -> {
        OcrError(
          203,
          activity.getString(StringRes.failure_operation_image_decode_failure)
        )
      }
      else -> {
        OcrError(
          444,
          activity.getString(StringRes.failure_operation_other)
        )
      }
    }
  }
}
